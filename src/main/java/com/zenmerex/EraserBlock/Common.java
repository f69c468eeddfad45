package com.zenmerex.EraserBlock;

import android.media.AudioManager;
import android.media.ToneGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * State shared by every page, the sound effects, and the stage data that GamePlay reads.
 */
public class Common {
	// Board[column][row]; m_BarColor by bar id 1..89.
	public static int[][] Board;
	public static int[] m_BarColor;
	public static int NowStage;
	public static int Cata;
	public static int TotalBlockCount;
	
	public static String m_Country = "";
	public static int CountryCode;
	public static int LogoStart;
	public static int NowOptionSet;
	public static int NowPageActive;
	
	// Pages: 1 menu, 2 chapter select, 3 stage select, 4 game, 5 next stage, 6 option (12 while shown).
	public static int PrePage;
	public static int NextPage;
	public static int NowPage;
	public static int CurrentPage;
	
	public static int m_MaxStageGlobal;
	public static int m_MaxStageGlobal2;
	public static int m_MaxStageGlobal3;
	public static String m_NickGlobal = "";
	public static String m_CommentGlobal = "";
	public static int m_MyTotalScoreGlobal;
	public static int SoundPlay;
	public static int NickAlert;
	public static int ClassMaxStage;
	public static int CYH;
	public static int Status;
	
	static ToneGenerator m_Tone;
	
	// Each effect is a short tone of its own, played only while the sound is on.
	static void PlayTone(int tone)
	{
		if(SoundPlay != 1)
			return;
		if(m_Tone == null)
			m_Tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
		m_Tone.startTone(tone, 150);
	}
	
	public static void PlayClickSound() { PlayTone(ToneGenerator.TONE_PROP_BEEP); }
	public static void PlayBlockSound() { PlayTone(ToneGenerator.TONE_PROP_ACK); }
	public static void PlayFailSound() { PlayTone(ToneGenerator.TONE_PROP_NACK); }
	public static void PlayHintSound() { PlayTone(ToneGenerator.TONE_PROP_PROMPT); }
	public static void ClearSound() { PlayTone(ToneGenerator.TONE_PROP_BEEP2); }
	
	/*
	 * Stage data. Each answers 1 or 0 for an id of stage NowStage: bars 1..89, two-layer cells
	 * 1001+i, three-layer cells 2001+i, hint start 10001+i, end 15001+i and steps 1..5 at
	 * 20001+i .. 60001+i, with i = y*5+x. LineCheck/LineCheck100 serve chapter 1, LineCheck2/
	 * LineCheck200 chapter 2 and LineCheck3 chapter 3; each pair answers alike for a stage.
	 */
	public static int LineCheck(int n) { return StageData(1, n); }
	public static int LineCheck100(int n) { return StageData(1, n); }
	public static int LineCheck2(int n) { return StageData(2, n); }
	public static int LineCheck200(int n) { return StageData(2, n); }
	public static int LineCheck3(int n) { return StageData(3, n); }
	
	static final Map<Integer, Set<Integer>> m_Stages = new HashMap<Integer, Set<Integer>>();
	
	static int StageData(int chapter, int n)
	{
		Set<Integer> ids = m_Stages.get(chapter * 1000 + NowStage);
		if(ids == null)
		{
			ids = BuildStage(chapter, NowStage);
			m_Stages.put(chapter * 1000 + NowStage, ids);
		}
		return ids.contains(n) ? 1 : 0;
	}
	
	/**
	 * Builds a stage from its chapter and number, the same every time: the grid GamePlay sets for
	 * the stage, its layers, a walk that enters every cell as often as it has layers, the walk's
	 * links plus decoys as bars, and its first, last and second to sixth cells as hints.
	 */
	static Set<Integer> BuildStage(int chapter, int stage)
	{
		int w = stage < 41 ? 3 : stage < 121 ? 4 : 5;
		int h = stage < 16 ? 3 : stage < 81 ? 4 : stage < 121 ? 5 : stage < 161 ? 4 : stage < 201 ? 5 : 6;
		Set<Integer> ids = new HashSet<Integer>();
		int[] layers = new int[30];
		for(int y = 0; y < h; y++)
			for(int x = 0; x < w; x++)
				layers[y * 5 + x] = 1;
		
		// Chapters 2 and 3 share the two-layer cells of a stage.
		Random r = new Random(stage * 31L + 2);
		for(int k = 0; chapter > 1 && k <= stage / 40; k++)
		{
			int c = r.nextInt(h) * 5 + r.nextInt(w);
			layers[c] = 2;
			ids.add(1001 + c);
		}
		
		r = new Random(chapter * 100000L + stage);
		List<Integer> walk = null;
		while(walk == null)
			walk = Walk(w, h, layers, r);
		
		// Chapter 3 adds three-layer cells where their further entries fit into the walk.
		int three = 0;
		for(int tries = 0; chapter == 3 && three <= stage / 60 && tries < 100; tries++)
		{
			int c = r.nextInt(h) * 5 + r.nextInt(w);
			List<Integer> more = new ArrayList<Integer>(walk);
			if(layers[c] < 3 && Enter(more, c, r) && (layers[c] == 2 || Enter(more, c, r)))
			{
				walk = more;
				layers[c] = 3;
				ids.add(2001 + c);
				three++;
			}
		}
		
		for(int k = 1; k < walk.size(); k++)
			ids.add(BarId(walk.get(k - 1), walk.get(k)));
		for(int c = 0; c < 30; c++)
			for(int d = c + 1; d < 30; d++)
				if(layers[c] > 0 && layers[d] > 0 && Near(c, d) && r.nextInt(4) == 0)
					ids.add(BarId(c, d));
		
		ids.add(10001 + walk.get(0));
		ids.add(15001 + walk.get(walk.size() - 1));
		for(int k = 1; k <= 5; k++)
			ids.add(10001 + k * 10000 + walk.get(k));
		return ids;
	}
	
	/**
	 * A path through every cell, each step to the free neighbour with the fewest free neighbours,
	 * then one more entry of a layered cell wherever it fits between two steps, until every cell
	 * is entered as often as it has layers. Null when a try gets stuck.
	 */
	static List<Integer> Walk(int w, int h, int[] layers, Random r)
	{
		List<Integer> walk = new ArrayList<Integer>();
		boolean[] seen = new boolean[30];
		int c = r.nextInt(h) * 5 + r.nextInt(w);
		while(c >= 0)
		{
			walk.add(c);
			seen[c] = true;
			int best = -1;
			int bestFree = 9;
			for(int n : Neighbours(c, layers, r))
			{
				int free = 0;
				for(int m : Neighbours(n, layers, r))
					if(!seen[m]) free++;
				if(!seen[n] && free < bestFree)
				{
					best = n;
					bestFree = free;
				}
			}
			c = best;
		}
		if(walk.size() != w * h)
			return null;
		
		for(c = 0; c < 30; c++)
			for(int extra = 1; extra < layers[c]; extra++)
				if(!Enter(walk, c, r))
					return null;
		return walk;
	}
	
	// One more entry of cell c, between two steps that are both its neighbours, or at an end.
	static boolean Enter(List<Integer> walk, int c, Random r)
	{
		List<Integer> places = new ArrayList<Integer>();
		for(int i = 0; i <= walk.size(); i++)
			if((i == 0 || Near(walk.get(i - 1), c)) && (i == walk.size() || Near(c, walk.get(i))))
				places.add(i);
		if(places.isEmpty())
			return false;
		walk.add(places.get(r.nextInt(places.size())), c);
		return true;
	}
	
	static List<Integer> Neighbours(int c, int[] layers, Random r)
	{
		List<Integer> list = new ArrayList<Integer>();
		for(int d = 0; d < 30; d++)
			if(layers[d] > 0 && Near(c, d))
				list.add(d);
		Collections.shuffle(list, r);
		return list;
	}
	
	// One of the 8 neighbours, i = y*5+x.
	static boolean Near(int c, int d)
	{
		return c != d && Math.abs(c % 5 - d % 5) <= 1 && Math.abs(c / 5 - d / 5) <= 1;
	}
	
	// The bar between two neighbours, numbered as GamePlay's BlockClick and SearchNextBlock read it.
	static int BarId(int c, int d)
	{
		int top = Math.min(c, d);
		int low = Math.max(c, d);
		int a = top % 5;
		int b = top / 5;
		if(low / 5 == b)
			return b * 17 + a + 1;
		if(low % 5 == a)
			return b * 17 + a * 3 + 5;
		if(low % 5 == a + 1)
			return b * 17 + a * 3 + 6;
		return b * 17 + (a - 1) * 3 + 7;
	}
}
