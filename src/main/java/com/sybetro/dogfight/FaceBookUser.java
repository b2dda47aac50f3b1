/*
 * Shows one ranking entry (a user's name, score and picture) in one of two layouts: a large one
 * for the player's own entry and a small one for a friend. The constructor builds the labels and
 * hides the layer. SetName shows the layer, stores the ID and fetches the score over HTTP on the
 * calling thread. The picture comes either through SetUrlTexture, which decodes on a background
 * thread and passes the texture swap to the engine's update thread through onImageReceived, or
 * through GetUrlImage, which downloads and swaps on the caller's thread.
 */
package com.sybetro.dogfight;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.anddev.andengine.entity.layer.DynamicCapacityLayer;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.source.BitmapTextureSource;
import org.anddev.andengine.opengl.texture.source.ITextureSource;
import org.anddev.andengine.opengl.texture.source.ImageReceivedCallback;

/**
 * Labels, loading text and picture are all children of this layer, so hiding the layer hides the
 * whole entry at once.
 */
public class FaceBookUser extends DynamicCapacityLayer implements ImageReceivedCallback
{
	//스프라이트
	Sprite m_pUserSpr;
	// 레이블
	ChangeableText m_pNameLabel;
	ChangeableText m_pScoreLabel;
	Text m_pLoadingText;
	// 텍스쳐
	Texture m_pTexture;
	TextureRegion m_pTR_User;
	//그외
	boolean m_bMyFaceBook;
	/**
	 * Top-left corner of the entry; every label and the sprite are placed at fixed offsets from
	 * it.
	 */
	float m_fX, m_fY;
	/**
	 * "0" means no user is assigned; the value is sent as the query parameter of the score
	 * request.
	 */
	String m_strID;

	/**
	 * The own entry puts its labels 100 px right of the origin, beside an 82 px picture; a friend
	 * entry uses 52 px, beside a 42 px picture.
	 */
	FaceBookUser(boolean bMyUser, float x, float y)
	{
		m_bMyFaceBook = bMyUser;
		m_fX = x;
		m_fY = y;
		m_strID = "0";

		// 텍스쳐와 스프라이트는 이미지를 받은 뒤에 생성한다
		m_pTexture = null;
		m_pTR_User = null;
		m_pUserSpr = null;

		if (m_bMyFaceBook)
		{
			m_pNameLabel = new ChangeableText(m_fX + 100, 19 + m_fY, GameActivity.s_pRankFont_White, "", 15);
			m_pScoreLabel =
				new ChangeableText(m_fX + 100, 60 + m_fY, GameActivity.s_pRankFont_White, "", 8);
			m_pLoadingText =
				new Text(m_fX + 10, 30 + m_fY, GameActivity.s_pRankFont_White, "Loading...");
		}
		else
		{
			m_pNameLabel =
				new ChangeableText(m_fX + 52, 3 + m_fY, GameActivity.s_pRankFont_FaceBook, "", 12);
			m_pScoreLabel =
				new ChangeableText(m_fX + 52, 22 + m_fY, GameActivity.s_pRankFont_White, "", 8);
			m_pLoadingText =
				new Text(m_fX + 2, 10 + m_fY, GameActivity.s_pRankFont_FaceBook, "Loading");
		}

		// 레이블은 그대로 표시하고 비쥬얼리만 false;
		this.addEntity(m_pNameLabel);
		this.addEntity(m_pScoreLabel);
		this.addEntity(m_pLoadingText);
		// The entry stays hidden until SetName; GetScore returns early while the layer is hidden.
		this.setVisible(false);
	}

	/**
	 * The layer must be made visible before GetScore, or the score request is skipped.
	 */
	public void SetName(final String strName, final String strID)
	{
		this.setVisible(true);
		m_pLoadingText.setVisible(true);
		m_pNameLabel.setText(strName, true);
		m_strID = strID;

		// 리더보드 취득
		GetScore();
	}

	/**
	 * Only hides the entry; the texture stays loaded until ClearSprite releases it.
	 */
	public void ClearUser()
	{
		this.setVisible(false); // 전체 설정
		if (m_pUserSpr != null) m_pUserSpr.setVisible(false);
		m_pNameLabel.setText("");
		m_strID = "0";
	}

	public void ClearSprite()
	{
		if (m_pUserSpr != null)
		{
			this.removeEntity(m_pUserSpr);
			m_pUserSpr = null;
		}
		if (m_pTexture != null)
		{
			// Unloaded from the texture manager before the reference is dropped, so the engine no
			// longer holds the texture.
			GameActivity.s_pGameActivity.getEngine().getTextureManager().unloadTexture(m_pTexture);
			m_pTexture.clearTextureSources(); // 텍스쳐 소스 제거
			m_pTexture = null;
		}
		m_pTR_User = null;
	}

	// //////////////////////////////////////////////
	// 페이스북 이미지를 thread에서 읽어 들이기 위한 코드
	public class ImageReceiver extends Thread {
		/**
		 * Starts itself in the constructor; the callback runs on this background thread. On
		 * IOException no callback is made, so the loading text stays shown.
		 */
		String strUrl;
		ImageReceivedCallback callback;

		public ImageReceiver(String url, ImageReceivedCallback cb) {
			this.strUrl = url;
			this.callback = cb;
			this.start();
		}

		@Override
		public void run() {
			try {
				final URL url = new URL(this.strUrl);
				final InputStream is = url.openConnection().getInputStream();
				final Bitmap image = BitmapFactory.decodeStream(is);
				is.close();
				this.callback.onImageReceived(url, image);
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 이미지 받기 시작~ 
	public void SetUrlTexture(String strURL)
	{
		// The thread is not kept; the result arrives only through onImageReceived.
		new FaceBookUser.ImageReceiver(strURL, this);
	}

	private void SetMyTexture(ITextureSource pBitmapTextureSource)
	{
		this.ClearSprite();

		// The bitmap is placed at 0,0 in a 128x128 texture.
		m_pTexture = new Texture(128, 128, TextureOptions.BILINEAR);
		m_pTR_User = TextureRegionFactory.createFromSource(
			m_pTexture, pBitmapTextureSource, 0, 0);
		GameActivity.s_pGameActivity.getEngine().getTextureManager().loadTexture(m_pTexture);

		m_pUserSpr = new Sprite(m_fX, m_fY, m_pTR_User);
		// Scales each axis separately so the picture is always drawn 82x82. For example, a 100x50
		// region gives scales 0.82 and 1.64, which stretches it vertically.
		float fScaleX = 82.0f / m_pTR_User.getWidth();
		float fScaleY = 82.0f / m_pTR_User.getHeight();

		// Scaling around the top-left corner keeps the picture anchored at m_fX, m_fY.
		m_pUserSpr.setScaleCenter(0, 0);
		m_pUserSpr.setScale(fScaleX, fScaleY);

		this.addEntity(m_pUserSpr);
		m_pLoadingText.setVisible(false);
		m_pUserSpr.setVisible(true);
	}

	private void SetFriendTexture(ITextureSource pBitmapTextureSource)
	{
		this.ClearSprite();

		m_pTexture = new Texture(64, 64, TextureOptions.BILINEAR);
		m_pTR_User = TextureRegionFactory.createFromSource(
			m_pTexture, pBitmapTextureSource, 0, 0);
		GameActivity.s_pGameActivity.getEngine().getTextureManager().loadTexture(m_pTexture);

		m_pUserSpr = new Sprite(m_fX, m_fY, m_pTR_User);
		// Same as the own layout, but at 42x42 inside a 64x64 texture.
		float fScaleX = 42.0f / m_pTR_User.getWidth();
		float fScaleY = 42.0f / m_pTR_User.getHeight();

		m_pUserSpr.setScaleCenter(0, 0);
		m_pUserSpr.setScale(fScaleX, fScaleY);

		this.addEntity(m_pUserSpr);
		m_pLoadingText.setVisible(false);
		m_pUserSpr.setVisible(true);
	}

	// 이미지를 동기적으로 받아 텍스쳐로 세팅
	public void GetUrlImage(final String strUrl)
	{
		URL url = null;
		try
		{
			url = new URL(strUrl);
		}
		catch (MalformedURLException e) /* 잘못된 Url */
		{
			e.printStackTrace();
			return;
		}

		try
		{
			HttpURLConnection conn = (HttpURLConnection) url.openConnection(); /* 새로운 커넥션 */
			conn.setDoInput(true);
			conn.connect();
			InputStream is_image = conn.getInputStream();

			Bitmap bmpImage = BitmapFactory.decodeStream(is_image); /* BitmapFactory 로써 Bitmap으로 변환 */

			is_image.close();

			ITextureSource pBitmapTextureSource =
				new BitmapTextureSource(url, bmpImage);

			if (m_bMyFaceBook) SetMyTexture(pBitmapTextureSource);
			else SetFriendTexture(pBitmapTextureSource);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onImageReceived(final URL url, final Bitmap image)
	{
		// decodeStream returns null for data it cannot decode; any earlier sprite is kept.
		if (image == null)
		{
			m_pLoadingText.setVisible(false);
			Log.v("LogTest", String.format("img null %s", url.toString()));
			return;
		}

		final ITextureSource pBitmapTextureSource =
			new BitmapTextureSource(url, image);

		// The texture and entity changes are posted to the engine's update thread instead of
		// running on the download thread.
		GameActivity.s_pGameActivity.runOnUpdateThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (m_bMyFaceBook) SetMyTexture(pBitmapTextureSource);
				else SetFriendTexture(pBitmapTextureSource);
			}
		});
	}

	/**
	 * Blocks the caller for up to 5 s to connect and 5 s to read. Only the first response line is
	 * used, and "None" is shown as 0. An empty body makes readLine return null; the resulting
	 * exception is swallowed and the label stays empty.
	 */
	public void GetScore()
	{
		// 보이지 않는 상태에서는 점수를 요청하지 않는다
		if (this.isVisible() == false) return;
		// A failed fetch leaves the label empty rather than showing an earlier score.
		m_pScoreLabel.setText("");
		
		HttpURLConnection conn = null;
		InputStream is = null;

		String strURL =
			String.format("http://ranking1.studio.example/highscore/Dogfight/facebook?facebookid=%s", m_strID);

		try
		{
			URL url = new URL(strURL);
			conn = (HttpURLConnection) url.openConnection();
			if (conn != null)
			{
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				conn.setUseCaches(false);
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
				{
					is = conn.getInputStream();
					BufferedReader br =
						new BufferedReader(
							new InputStreamReader(is, "UTF-8"), 8 * 1024);
					String strScore = br.readLine();
					if (strScore.equals("None"))
						m_pScoreLabel.setText("0");
					else m_pScoreLabel.setText(strScore);

					br.close();
				}
			}
		}
		catch (Exception ex)
		{
		}
		finally
		{
			// Runs on success, failure and non-OK responses alike.
			if (conn != null) conn.disconnect();
		}
	}
}
