/*
 * Receives push-service callbacks for the game. On registration it builds a URL-encoded form
 * string from a device identifier, a fixed code and the registration ID, and hands it to
 * GameActivity.s_pAdManager for sending. On an incoming message, and only while the game is not
 * the top activity, it posts a status-bar notification and, for the toast UI type, shows a custom
 * toast. The toast text is passed to the handler through the static s_pushMessage field. The other
 * callbacks only log.
 */
package com.sybetro.dogfight;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;

import java.net.URLEncoder;

public class GCMIntentService extends GCMBaseIntentService
{

    /**
     * Static so the handler can read the text that onMessage stored; each toast push overwrites
     * it.
     */
    private static String s_pushMessage = "";
    /**
     * Created lazily on the first toast push and reused afterwards; toastView must be inflated
     * before the handler runs, since handleMessage reads it without a null check.
     */
    private LayoutInflater inflater = null;
    private View toastView = null;

    // Shows the last push message as a custom toast.
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            TextView tvTitle = (TextView)toastView.findViewById(R.id.tv_title);
            tvTitle.setText("[ " + getString(R.string.app_name) + " ]");

            TextView tvMsg = (TextView)toastView.findViewById(R.id.tv_message);
            tvMsg.setText(s_pushMessage);

            // Built on the application context so the toast does not depend on this service
            // instance.
            Toast toast = new Toast(getApplicationContext());

            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(toastView);
            toast.show();

        }
    };




    public GCMIntentService()
    {
        // The sender ID passed to the base class is the one used for registration.
        super("YOUR_GCM_SENDER_ID");
        Log.d("dogfight", "GCMIntentService start!");
    }

    @Override
    protected void onRegistered(Context context, String registrationId)
    {
        Log.d("dogfight", "등록된 ID : " + registrationId);

        // The registration is reported only when the ad manager exists; otherwise the ID is just
        // logged.
        if(GameActivity.s_pAdManager != null)
        {
        
	        TelephonyManager mngTelephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	        String uniqueID = mngTelephony.getDeviceId();
	        // Falls back to ANDROID_ID when the telephony device ID is null.
	        if (uniqueID == null) {
	            uniqueID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); 
	        }
	
	        try{
	            // Produces serial=<id>&code=WRA0015&gcmid=<registrationId>, with each key and
	            // value URL-encoded as UTF-8.
	            StringBuilder sb = new StringBuilder();
	            sb.append(URLEncoder.encode("serial", "UTF-8"));
	            sb.append("=");
	            sb.append(URLEncoder.encode(uniqueID, "UTF-8"));
	            sb.append("&");
	            sb.append(URLEncoder.encode("code", "UTF-8"));
	            sb.append("=");
	            sb.append(URLEncoder.encode("WRA0015", "UTF-8"));
	            sb.append("&");
	            sb.append(URLEncoder.encode("gcmid", "UTF-8"));
	            sb.append("=");
	            sb.append(URLEncoder.encode(registrationId, "UTF-8"));
	            
	            String strParam = sb.toString();
	            
	            Log.d("dogfight", "param : " + strParam);
	            
	            GameActivity.s_pAdManager.SendHTTPMessageEncode("http://push.example/GCM_Manager/setgcmid.php", strParam);
	        }catch (Exception e)
	        {
	            e.printStackTrace();
	        }
        
        }
    }

    @Override
    protected void onUnregistered(Context context, String registrationId)
    {
        Log.d("dogfight", "삭제된 ID : " + registrationId);
    }

    @Override
    protected void onMessage(Context context, Intent intent)
    {
        Log.d("dogfight", "Received message");
        

        
        // Messages that arrive while the game is in the foreground are logged and otherwise
        // dropped.
        if(!GameActivity.s_isTopActivity)
        {
        
	        String message = intent.getStringExtra(Feature.EXTRA_MESSAGE);
	        Log.d("dogfight", "push message : " + message);
	        
	        String strMessageId = intent.getStringExtra(Feature.EXTRA_MESSAGE_ID);
	        // A missing ID becomes 0, so all such pushes share notification ID 0 and replace each
	        // other.
	        if(strMessageId == null) {
	        	strMessageId = "0";
	        }
	        
	        int messageId = Integer.valueOf(strMessageId);
	        Log.d("dogfight", "push message id : " + messageId);
	        
	        String messageLink = intent.getStringExtra(Feature.EXTRA_MESSAGE_LINK);
	        Log.d("dogfight", "push message link : " + messageLink);
	        
	        String strUiType = intent.getStringExtra(Feature.EXTRA_UI_TYPE);
	        if(strUiType == null) {
	        	strUiType = "0";
	        }
	        
	        int uiType = Integer.valueOf(strUiType);
	        Log.d("dogfight", "push ui type : " + uiType);
	        
	        
	        // The notification is always posted before the UI type is checked, so toast pushes
	        // show both.
	        generateNotification(context, message, messageId, messageLink);

	        
	        if(uiType == Feature.PUSH_TYPE_TOAST)
	        {


	            if (inflater == null) {
	                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            }
	            if (toastView == null) {
	                toastView = inflater.inflate(R.layout.push_toast, null);
	            }
	            

	            // Set before the thread starts so the handler sees this message's text.
	            s_pushMessage = message;
	            
	            // The worker thread only posts an empty message; the handler does the view work on
	            // its own looper.
	            Thread thread = new Thread(new Runnable() {
	                @Override
	                public void run() {
	                    handler.sendEmptyMessage(0);
	                }
	            });
	            thread.start();

	        }
        }
    }

    @Override
    protected void onDeletedMessages(Context context, int total)
    {
        Log.d("dogfight", "Deleted Messages (Count : " + total + ")");
    }

    @Override
    public void onError(Context context, String errorId)
    {
        Log.d("dogfight", "Error : " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId)
    {
        Log.d("dogfight", "Recoverable Error : " + errorId);
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Builds an auto-cancelling notification with the default sound, vibration and lights, and
     * with the app name as title. It is keyed by messageId, so a later push with the same ID
     * replaces the earlier one.
     */
    private static void generateNotification(Context context, String message, int messageId, String messageLink)
    {
        long when = System.currentTimeMillis();
        String title = context.getString(R.string.app_name);
        
        NotificationManager mngNotification = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        Notification notification = new Notification(R.drawable.icon, message, when);
        
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_ALL;
        
        Intent notificationIntent;

        // A non-empty link opens in a new task via ACTION_VIEW. Otherwise GameActivity is brought
        // forward, reusing the existing instance through CLEAR_TOP and SINGLE_TOP.
        if(messageLink != null && !messageLink.equals("")) {
        	notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(messageLink));
        	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
        	notificationIntent = new Intent(context, GameActivity.class);
        	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        
        notification.setLatestEventInfo(context, title, message, intent);
        
        mngNotification.notify(messageId, notification);
    }

}
