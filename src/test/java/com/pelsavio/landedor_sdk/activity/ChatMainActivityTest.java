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
import com.pelsavio.landedor_sdk.event.evRecvMsgService;
import com.pelsavio.landedor_sdk.manager.LandeDorManager;
import com.pelsavio.landedor_sdk.service.ASService;
import com.pelsavio.standin.ServerStandIn;
import com.pelsavio.standin.SupportChatStandIn;
import com.pelsavio.tmmssuite.service.ServiceConfig;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

	/** Support's reply is kept and shown again when the chat is reopened, with the reopened chat's connecting line after it. */
	@Test
	public void aReopenedChatShowsTheConversationThenItsConnectingLine() throws Exception {
		ChatMainActivity first = openChat();
		EventBus.getDefault().post(new evRecvMsgService().setMsg("How can I help?")); // as support's push hands it to the chat service
		waitFor(() -> texts(first).contains("How can I help?"));
		MsgRepository stored = new MsgRepository(first.getApplication());
		waitFor(() -> stored.getAllMsgs().stream().anyMatch(m -> "How can I help?".equals(m.getMessageText()))); // the store outlives a case: another's rows may be in it
		ChatMainActivity again = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
		waitFor(() -> texts(again).contains("How can I help?"));
		List<String> shown = texts(again);
		assertEquals(Arrays.asList("How can I help?", again.getString(R.string.chat_connecting)), shown.subList(shown.size() - 2, shown.size()));
	}

	/** Leaving the chat while its long history is still being read drops the read's result, which has no screen left to show on. */
	@Test
	public void leavingTheChatWhileItsHistoryIsReadIsQuiet() throws Exception {
		java.lang.reflect.Method store = Class.forName("com.pelsavio.landedor_sdk.database.MsgDataBase").getMethod("getDatabase", android.content.Context.class);
		store.setAccessible(true);
		androidx.sqlite.db.SupportSQLiteDatabase db = ((androidx.room.RoomDatabase) store.invoke(null, RuntimeEnvironment.getApplication())).getOpenHelper().getWritableDatabase();
		db.execSQL("WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 20000)"
				+ " INSERT INTO msg_table (_id, messageType, messageText, mDate, stopremote, isSent, state) SELECT 'earlier' || i, 2, 'Earlier reply', i, 0, 1, 1 FROM n");
		Robolectric.buildActivity(ChatMainActivity.class).create().destroy();
		Thread.sleep(1000); // the read ends
		ShadowLooper.idleMainLooper();
		db.execSQL("DELETE FROM msg_table WHERE _id LIKE 'earlier%'"); // the store outlives the test
	}

	private static List<String> texts(ChatMainActivity activity) {
		activity.mRvChat.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		activity.mRvChat.layout(0, 0, 1080, 1920);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < activity.mRvChat.getChildCount(); i++) {
			texts.add(((TextView) activity.mRvChat.getChildAt(i).findViewById(R.id.chat_item_text)).getText().toString());
		}
		return texts;
	}

	private static int kept(MsgRepository stored, int state) {
		return (int) stored.getAllMsgs().stream().filter(m -> "Hello?".equals(m.getMessageText()) && m.getIsSent() == state).count();
	}
}
