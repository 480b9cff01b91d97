package util;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Which of the maker's security packages may stay installed beside this one. A pair of packages
 * both in coexistingPackages can coexist; a package in conflictingPackages conflicts with the
 * others listed there (the maker's package names as the program names them elsewhere).
 * conflictPackage is the last conflicting package found.
 */
public final class TmmsPackages {
	public static final HashSet<String> conflictingPackages = new HashSet<>(Arrays.asList(
		"com.pelsavio.tmmspersonal",
		"com.pelsavio.tmmspersonal.jp",
		"com.pelsavio.tmmspersonal.jp.googleplayversion",
		"com.pelsavio.tmmspersonal.isp.full",
		"com.pelsavio.tmmssuite.oemnttw.jp",
		"com.pelsavio.tmmssuite.oemdocomo.jp"));
	public static final HashSet<String> coexistingPackages = new HashSet<>(Arrays.asList(
		"com.pelsavio.tmmssuite.oemnttw.jp",
		"com.pelsavio.tmmsmobilesecurity.kids"));
	public static volatile String conflictPackage;

	private TmmsPackages() {
	}
}
