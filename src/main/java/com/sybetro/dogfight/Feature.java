package com.sybetro.dogfight;

// GCM 정보
public class Feature {
	// App id
	static final String APP_ID = "YOUR_APP_ID";

	// Google project id
	static final String SENDER_ID = "YOUR_SENDER_ID"; 

	// Base url for id registration
	static final String ID_REGISTRATION_URL = "http://studio.example/GCM_Manager/setgcmid.php";

	// Base url for notification setting
	static final String PUSH_SETTING_URL =
		"http://studio.example/GCM_Manager/setsendflag.php";

	// String value definition
	static final String EXTRA_MESSAGE = "push_message"; // Push 메시지
	/**
	 * Intent extra keys for the fields of a push message.
	 */
	static final String EXTRA_MESSAGE_ID = "push_message_id"; // Push 메시지 ID
	static final String EXTRA_MESSAGE_LINK = "push_message_link"; // 공지사항 링크
	static final String EXTRA_UI_TYPE = "push_ui_type"; // Toast or notification

	// 푸시메시지 타입 :: 0=공지사항 | 1=토스트
	static final int PUSH_TYPE_NOTIFICATION_ONLY = 0; // 공지사항
	static final int PUSH_TYPE_TOAST = 1; // 토스트

	// TSTORE 구분
	static final boolean IS_TSTORE = false;
	// 공지사항 사용 여부
	static final boolean USES_NOTICE = true;
}
