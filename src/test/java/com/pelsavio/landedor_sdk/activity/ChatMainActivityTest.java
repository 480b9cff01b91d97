package com.pelsavio.landedor_sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelsavio.landedor_sdk.R;
import com.pelsavio.landedor_sdk.database.MsgEntry;
import com.pelsavio.landedor_sdk.database.MsgRepository;
import com.pelsavio.landedor_sdk.manager.LandeDorManager;
import com.pelsavio.landedor_sdk.service.ASService;
import com.pelsavio.standin.ServerStandIn;
import com.pelsavio.standin.SupportChatStandIn;
import com.pelsavio.tmmssuite.service.ServiceConfig;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** The live chat: the chat screen starts its service, which opens a session on the chat server's stand-in and sends what the user types; the sent message is marked sent in the message database and on the screen; a failed one sent again is kept once. */
@RunWith(RobolectricTestRunner.class)
public class ChatMainActivityTest {
	private ServerStandIn server;
	private final SupportChatStandIn chatServer = new SupportChatStandIn();
	private ServiceController<ASService> service;

	@Before
	public void pointAtTheStandIn() throws Exception {
		server = ServerStandIn.start();
		server.addHost("chat-backend.example", chatServer);
		ServiceConfig.pointAtStandIn(server.baseUrl());
	}

	@After
	public void stop() {
		if (service != null) {
			service.destroy();
		}
		ServiceConfig.standInBase = null;
		server.close();
	}

	private static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	private ChatMainActivity openChat() throws Exception {
		ChatMainActivity activity = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
		Intent start;
		do {
			start = shadowOf(activity).getNextStartedService();
		} while (start != null && !ASService.ACTION_START_SESSION.equals(start.getAction()));
		assertEquals(ASService.class.getName(), start.getComponent().getClassName());
		service = Robolectric.buildService(ASService.class, start).create();
		service.startCommand(0, 1);
		waitFor(() -> activity.mIsSessionStarted);
		assertTrue(activity.mIsSessionStarted);
		return activity;
	}

	@Test
	public void aTypedMessageReachesSupportInTheOpenedSessionAndIsMarkedSent() throws Exception {
		ChatMainActivity activity = openChat();
		((EditText) activity.findViewById(R.id.et_content)).setText("My scan won't start");
		activity.mChatSend.performClick();
		waitFor(() -> !chatServer.messages.isEmpty());
		assertEquals("My scan won't start", chatServer.messages.get(0).wording);
		assertTrue(chatServer.sessions.containsKey(chatServer.messages.get(0).session));
		// kept under the sequence it went out with, which its send state is found by
		MsgRepository stored = new MsgRepository(activity.getApplication());
		String seq = chatServer.messages.get(0).seq;
		waitFor(() -> stored.getMsgBySeq(seq) != null && stored.getMsgBySeq(seq).getIsSent() == MsgEntry.SENTSTATUS_DONE);
		assertEquals("My scan won't start", stored.getMsgBySeq(seq).getMessageText());
		assertEquals(MsgEntry.SENTSTATUS_DONE, stored.getMsgBySeq(seq).getIsSent());
		// and its copy on the screen no longer shows it as on its way
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View row = activity.mRvChat.getLayoutManager().findViewByPosition(activity.mRvChat.getAdapter().getItemCount() - 1);
		assertEquals("My scan won't start", ((TextView) row.findViewById(R.id.chat_item_text)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.chat_item_status).getVisibility());
	}

	/** A message that failed (the server lost the session) and is tapped to send again is kept once, as sent. */
	@Test
	public void aFailedMessageSentAgainIsStoredOnce() throws Exception {
		ChatMainActivity activity = openChat();
		Map<String, String> open = new HashMap<>(chatServer.sessions);
		chatServer.sessions.clear();
		((EditText) activity.findViewById(R.id.et_content)).setText("Hello?");
		activity.mChatSend.performClick();
		MsgRepository stored = new MsgRepository(activity.getApplication());
		waitFor(() -> kept(stored, MsgEntry.SENTSTATUS_FAILURE) == 1);
		chatServer.sessions.putAll(open);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		activity.mRvChat.getLayoutManager().findViewByPosition(activity.mRvChat.getAdapter().getItemCount() - 1).performClick();
		waitFor(() -> kept(stored, MsgEntry.SENTSTATUS_DONE) == 1);
		assertEquals("Hello?", chatServer.messages.get(0).wording);
		assertEquals(1, kept(stored, MsgEntry.SENTSTATUS_DONE));
		assertEquals(0, kept(stored, MsgEntry.SENTSTATUS_FAILURE) + kept(stored, MsgEntry.SENTSTATUS_SENDING));
	}

	/** A picture whose upload the server refuses (it lost the session) is marked failed, not left on its way. */
	@Test
	public void aPictureTheServerRefusesIsMarkedFailed() throws Exception {
		ChatMainActivity activity = openChat();
		chatServer.sessions.clear();
		File picture = new File(activity.getCacheDir(), "chat_2.jpg");
		Files.write(picture.toPath(), new byte[] {1});
		LandeDorManager.getInstance().sendImage(picture.getPath());
		MsgRepository stored = new MsgRepository(activity.getApplication());
		BooleanSupplier failed = () -> stored.getAllMsgs().stream()
				.anyMatch(m -> picture.getPath().equals(m.getImageUrl()) && m.getIsSent() == MsgEntry.SENTSTATUS_FAILURE);
		waitFor(failed);
		assertTrue(failed.getAsBoolean());
	}

	private static int kept(MsgRepository stored, int state) {
		return (int) stored.getAllMsgs().stream().filter(m -> "Hello?".equals(m.getMessageText()) && m.getIsSent() == state).count();
	}
}
