package com.pelsavio.tmmssuite.oem.nttw.esat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The carrier sign-in reads its server's answer through this parser. */
@RunWith(RobolectricTestRunner.class)
public class EsatResponseParserTest {
	private static EsatResponseParser parsed(String resultCode) {
		EsatResponseParser parser = new EsatResponseParser("<Response><BaseData><ID>r1</ID><CompanyID>c9</CompanyID>"
				+ "<ResultCode>" + resultCode + "</ResultCode></BaseData></Response>");
		assertTrue(parser.parse());
		return parser;
	}

	@Test
	public void mapsTheServersResultCodes() {
		assertEquals(0, parsed("0000").getBaseResponseInfo().resultCode);
		assertEquals(93010001, parsed("9991").getBaseResponseInfo().resultCode);
		assertEquals("c9", parsed("0000").getBaseResponseInfo().companyID);
		// an unknown code counts as a fatal error
		assertEquals(93010000, parsed("4242").getBaseResponseInfo().resultCode);
		assertNull(parsed("0000").getSecuritySerials());
	}

	@Test
	public void refusesACustomerWithANonNumericSerialCount() {
		assertFalse(new EsatResponseParser("<Response><CustomerInformation><BasicSerialCount>two</BasicSerialCount>"
				+ "</CustomerInformation></Response>").parse());
	}
}
