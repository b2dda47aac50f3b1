package com.sybetro.dogfight;

import org.anddev.andengine.entity.layer.DynamicCapacityLayer;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.ChangeableText;

/**
 * One ranking row at (x, y): the rank in number tiles, the country's flag, the name and the score.
 * Each digit and the flag use their own clone of the texture, since the tile index lives there.
 */
public class RankDataNode extends DynamicCapacityLayer {

	static final int RANK_DIGIT_MAX = 4;
	static final int NAME_LENGTH_MAX = 20;

	TiledSprite[]	m_pRankNum;
	TiledSprite		m_pFlag;
	ChangeableText	m_pName;
	ChangeableText	m_pScore;

	public RankDataNode(float x, float y)
	{
		// Rank digits are 8 px wide, left to right.
		m_pRankNum = new TiledSprite[RANK_DIGIT_MAX];
		for (int i = 0; i < RANK_DIGIT_MAX; i++) {
			m_pRankNum[i] = new TiledSprite(x + 8 * i, y + 2, GameActivity.s_pTextureMgr.m_pTR_ranking_num.clone());
			addEntity(m_pRankNum[i]);
		}

		m_pFlag = new TiledSprite(x + 40, y + 2, GameActivity.s_pTextureMgr.m_pTR_flags.clone());
		addEntity(m_pFlag);

		m_pName = new ChangeableText(x + 64, y, GameActivity.s_pRankFont_White, "", NAME_LENGTH_MAX);
		addEntity(m_pName);

		m_pScore = new ChangeableText(x + 330, y, GameActivity.s_pRankFont_White, "", 10);
		addEntity(m_pScore);

		Invisible();
	}

	/**
	 * The country is the flag's tile index as text; an empty country (local rows) shows no flag.
	 */
	public void SetData(String name, int rank, int score, String country)
	{
		String strRank = String.valueOf(rank);
		for (int i = 0; i < RANK_DIGIT_MAX; i++) {
			boolean bShow = i < strRank.length();
			m_pRankNum[i].setVisible(bShow);
			if (bShow)
				m_pRankNum[i].setCurrentTileIndex(strRank.charAt(i) - '0');
		}

		m_pFlag.setVisible(country.length() > 0);
		if (country.length() > 0)
			m_pFlag.setCurrentTileIndex(Integer.parseInt(country));

		m_pName.setText(name.length() > NAME_LENGTH_MAX ? name.substring(0, NAME_LENGTH_MAX) : name);
		m_pScore.setText(String.valueOf(score));

		setVisible(true);
	}

	public void Invisible()
	{
		setVisible(false);
	}
}
