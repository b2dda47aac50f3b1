package com.sybetro.AdManager;

import java.util.Random;

/**
 * Keeps an int masked in memory, so the score can't be found or changed by searching for its
 * value. GetInt gives back what SetInt was given.
 */
public class DataEncrypt
{
	private final int	m_iKey;
	private int			m_iValue;

	public DataEncrypt( AdManager pManager )
	{
		m_iKey = pManager.m_strAppID.hashCode() ^ new Random().nextInt();
	}

	public void SetInt( int iValue )
	{
		m_iValue = iValue ^ m_iKey;
	}

	public int GetInt()
	{
		return m_iValue ^ m_iKey;
	}
}
