/*
 * Shows a once-a-day server notice for the app. The constructor checks a per-app preferences file
 * and starts a NoticeThread only if the notice was not dismissed today. The thread POSTs the
 * version code, the device id and a store flag, encoded by SendRecvHTTPMessageEncode.GetEncode,
 * then SAX-parses the XML reply with NoticeHandler. When a notice element was read, a dialog is
 * posted to the manager's handler 800 ms later. Each dialog button calls StopShowingToday, which
 * makes IsNoticeUse return false for the rest of that day; any network or parse failure is
 * swallowed and shows nothing.
 */
package com.sybetro.AdManager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.sybetro.dogfight.GameActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class Notice
{
	/**
	 * Supplies the activity, app id, store flag and UI handler; it is set in the constructor
	 * before the thread starts, and the thread reads it.
	 */
	AdManager 		m_pManager = null;

	public
	class NoticeThread extends Thread
	{
		public
		NoticeThread()
		{
			// The thread starts itself from its constructor, so creating a NoticeThread is enough
			// to send the request; run executes on this new thread, not on the caller's.
			start();
		}
		@Override
		public
		void run()
		{
			// Stays 0 if the package lookup below throws, and 0 is then sent as ver.
			int			versionCode = 0;
			String 		strIMEI = ((GameActivity)m_pManager.m_pActivity).GetUniqueId();
			try
			{
				PackageInfo pi = m_pManager.m_pActivity.getPackageManager().getPackageInfo( m_pManager.m_pActivity.getPackageName(), 0 );
				versionCode = pi.versionCode;
			}
			catch (Exception e) {}

			int nTStore = m_pManager.m_bTStore == true ? 1 : 0;

			String	url = String.format( "http://notice.example/ads/%s/notice.php", m_pManager.m_strAppID );
			// Raw form such as ver=12&serial=abc&tstore=1; it is only sent after GetEncode wraps
			// it into a single cont= field.
			String	param = String.format( "ver=%d&serial=%s&tstore=%d", versionCode, strIMEI, nTStore );
			HttpURLConnection 	conn = null;
			try
			{
				URL 				urlObj = new URL(url);
				conn = (HttpURLConnection)urlObj.openConnection();
				if( conn == null )
				{
					return;
				}
				// Connect and read timeouts are both 10 seconds.
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(1000 * 10);
				conn.setRequestMethod("POST");
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setDefaultUseCaches(false);
				String strEncode = SendRecvHTTPMessageEncode.GetEncode(param);
				OutputStream conOS = conn.getOutputStream();
				BufferedWriter conBW = new BufferedWriter( new OutputStreamWriter(conOS) );
				conBW.write(strEncode);
				conBW.flush();
				conBW.close();
				// The reply is decoded as UTF-8 through an 8 KB buffer.
				BufferedReader ins = new BufferedReader( new InputStreamReader(conn.getInputStream(),"UTF-8"), 8192 );  

				// XML Parse
				InputSource is = new InputSource(ins);
		        NoticeHandler noticeHandler = new NoticeHandler();
		        SAXParserFactory spf = SAXParserFactory.newInstance();
		        // The handler reads element names from localName, which only a namespace-aware parser fills
		        spf.setNamespaceAware(true);
		        XMLReader xr = spf.newSAXParser().getXMLReader();
		        // Do not resolve external entities from the server's response
		        try
		        {
		        	xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		        	xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		        }
		        catch (Exception e) {}
		        xr.setContentHandler(noticeHandler);
		        // Handler callbacks run here on the worker thread; if parsing throws before the
		        // end of the document, the empty catch below means no dialog appears.
		        xr.parse(is);
				
				ins.close();
			}
			catch (Exception e) {}
			finally
			{
				// Runs on success and on failure alike.
				if( conn != null )
					conn.disconnect();
			}
		}
	}
	
	public
	Notice( AdManager pManager )
	{
		m_pManager = pManager;
		
		// Checked once per construction; when it is false no request is made at all.
		if( IsNoticeUse() == true )
		{
			new NoticeThread();
		}
	}
	
	public 
	boolean IsNoticeUse()
	{
		// The file name is the app id plus "notice", so each app id keeps its own flag.
		String strFileName = m_pManager.m_strAppID + "notice";
		SharedPreferences	pref = m_pManager.m_pActivity.getSharedPreferences(strFileName, Context.MODE_PRIVATE);
		
		// A flag stored today suppresses the notice; a flag from any earlier day is cleared and
		// true is returned.
		if( pref.getBoolean("NoticeToday_Bool", false) == true )
		{
			if( pref.getInt("NoticeToday_Day", 0) == GetDay() )
				return false;
			else
			{
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("NoticeToday_Bool", false);
				editor.commit();
			}
		}
		return true;
	}
	
	public
	void StopShowingToday()
	{
		String strFileName = m_pManager.m_strAppID + "notice";
		SharedPreferences	pref = m_pManager.m_pActivity.getSharedPreferences(strFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		int day = GetDay();
		
		// Both keys are written together and committed synchronously; IsNoticeUse compares the
		// stored day with GetDay.
		editor.putBoolean("NoticeToday_Bool", true);
		editor.putInt("NoticeToday_Day", day );
		editor.commit();
	}
	
	public
	int GetDay()
	{
		// Uses the device's default time zone, so "today" is local time.
		GregorianCalendar cal = new GregorianCalendar(); 		
		
		// Year, month and day, so the same day of another month is another day
		int day = cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DATE);
		
		return day;
	}

	/**
	 * Gathers the text of the notice and link elements; each flag records that its element
	 * appeared, even if it was empty.
	 */
	class NoticeHandler extends DefaultHandler
	{
		/**
		 * Text buffer, reset at each start tag and extended by characters, because SAX may deliver
		 * one text node in several chunks.
		 */
		String 	m_strData = "";
		String 	m_strNotice = "";
		boolean	m_bNotice = false;
		String 	m_strLink = "";
		boolean	m_bLink = false;
		
		public void startDocument ()
		{
	    }
		
		public void endDocument ()
		{
			// Only a notice element triggers the dialog; a link on its own shows nothing.
			if( m_bNotice == true )
			{
				// endDocument runs on the network thread, so the dialog is built and shown on
				// m_Handler's thread instead.
				m_pManager.m_Handler.postDelayed( new Runnable()
				{
					public void run()
					{
						// Dialog, 800 ms after the notice arrived
						AlertDialog.Builder b = new AlertDialog.Builder( m_pManager.m_pActivity );
						b.setMessage(m_strNotice);
						
						m_pManager.m_pActivity.getResources().getConfiguration().locale.getDisplayLanguage();
						
						// The Download button exists only when a link element was read; otherwise
						// only Close is offered.
						if( m_bLink == true )
						{
							b.setPositiveButton("Download", new DialogInterface.OnClickListener()
							{
					            @Override
					            public void onClick( DialogInterface dialog, int which )
					            {
									// Saved before the link opens, so either button suppresses the
									// notice for today.
									StopShowingToday();
									
									m_pManager.m_pActivity.startActivity( new Intent(Intent.ACTION_VIEW,Uri.parse(m_strLink)) );
					            }
							});
						}
						// Dismissing with the back key calls neither listener, so today's flag is
						// not stored in that case.
						b.setNegativeButton("Close", new DialogInterface.OnClickListener()
						{
				            @Override
				            public void onClick( DialogInterface dialog, int which )
				            {
								StopShowingToday();
				            }
						});
						
						AlertDialog noticeDialog = b.create();
						noticeDialog.show();
					}
				}, 800);
			}
	    }
		public void startElement ( String namespaceURI,String localName,String qName,Attributes atts ) 
		{
			// For <notice>Hello</notice>, the buffer is cleared at the start tag and holds "Hello"
			// when endElement runs.
			m_strData = "";
	    }
		public void endElement ( String namespaceURI,String localName,String qName ) 
		{
			// Matched on localName; if an element repeats, the last one wins.
			if( localName.equals("notice") == true )
			{
				m_strNotice = m_strData;
				m_bNotice = true;
			}
			else if( localName.equals("link") == true )
			{
				m_strLink = m_strData;
				m_bLink = true;
			}
	    }
		public void characters (char ch[], int start, int length) 
		{
			String str = new String(ch,start,length);
			m_strData = m_strData + str;
	    }
	}
}
