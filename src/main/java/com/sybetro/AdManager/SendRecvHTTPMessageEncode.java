package com.sybetro.AdManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

public class SendRecvHTTPMessageEncode
{
	/**
	 * Becomes true only after the reply line is read; any exception leaves it false.
	 */
	boolean		m_bConnectOk = false;
	/**
	 * First line of the reply, or null after a failure.
	 */
	String		m_szData;
	
	public SendRecvHTTPMessageEncode() {}

	public void Send( String url, String param )
	{
		// Both are reset so a failed call never leaves an earlier result behind.
		m_szData = null;
		m_bConnectOk = false;
		HttpURLConnection 	conn = null;
		try
		{
			URL 				urlObj = new URL(url);
			conn = (HttpURLConnection)urlObj.openConnection();
			if( conn == null )
			{
				return;
			}
			// Connect and read timeouts are 5 seconds each.
			conn.setConnectTimeout(1000 * 5);
			conn.setReadTimeout(1000 * 5);
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setDefaultUseCaches(false);
			String strEncode = GetEncode(param);				// Encode
			OutputStream conOS = conn.getOutputStream();
			BufferedWriter conBW = new BufferedWriter( new OutputStreamWriter(conOS) );
			conBW.write(strEncode);
			conBW.flush();
			conBW.close();
			BufferedReader ins = new BufferedReader( new InputStreamReader(conn.getInputStream()) );
			// Only the first line is kept.
			m_szData = ins.readLine();
			ins.close();
			
			m_bConnectOk = true;
		}
		catch (Exception e) {}
		finally
		{
			if( conn != null )
				conn.disconnect();
		}
	}
	
	public static String GetEncode( String param )				// Encode
	{
		byte[] bData = param.getBytes();
		// Sum of unsigned byte values, taken mod 1000; for "ab" it is 97+98=195, giving
		// "ab&sum=195".
		int chksum = 0;
		for( int i = 0; i < bData.length; i++ )
			chksum += bData[i] & 0xFF;
		String strSecond = param + String.format( "&sum=%d", chksum%1000 );

		byte[] bDataSecond = strSecond.getBytes();
		
		byte[] bEncode1 = encodeBase64(bDataSecond);
		// Each Base64 byte is lowered by 10, so 'A' (65) becomes '7' (55).
		for( int i = 0; i < bEncode1.length; i++ )
			bEncode1[i] -= 10;
		
		byte[] bEncode = encodeBase64(bEncode1);
		
		String strEncode = new String(bEncode);
		strEncode = "cont=" + strEncode;
		
		return encodeURI( strEncode );
	}
	
	/**
	 * Loads the Apache Commons Codec Base64 class by reflection and calls its static encodeBase64;
	 * on any exception it prints the stack trace and returns null.
	 */
	public static byte[] encodeBase64(byte[] data)
	{
		byte[] encode = null;
		try
		{
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("org.apache.commons.codec.binary.Base64");

			@SuppressWarnings({ "deprecation", "unchecked" })
			Method getInstanceMethod = clazz.getMethod("encodeBase64",new Class[] { byte[].class });

			encode = (byte[]) getInstanceMethod.invoke(clazz,new Object[] { data });
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return encode;
	}
	
	public synchronized static String encodeURI( String url )
	{
		String strOut = url;
		// % is escaped first so the %2B and %26 produced next are not escaped again; "a+b" becomes
		// "a%2Bb".
		strOut = strOut.replaceAll( "%", "%25" );
		strOut = strOut.replaceAll( "\\+", "%2B" );
		strOut = strOut.replaceAll( "&", "%26" );
		return strOut;
	}
}
