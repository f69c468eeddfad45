package com.zenmerex.EraserBlock;

import android.database.sqlite.SQLiteDatabase;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

/**
 * Scene root. Shows one page and switches pages when a page sets Common.PrePage/NextPage:
 * 1 MainPage, 2 ScrollChapter, 3 StageSelect, 4 GamePlay, 5 the next stage's GamePlay, 6 Option.
 */
public class GameLayer extends CCLayer {
	
	CCNode m_Page;
	
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		scene.addChild(new GameLayer());
		return scene;
	}
	
	protected GameLayer()
	{
		// The first saved row is made before the menu reads it.
		SQLite sqlite = new SQLite(CCDirector.sharedDirector().getActivity());
		SQLiteDatabase db = sqlite.getWritableDatabase();
		if(sqlite.getFirstCheck(db) == 0)
			sqlite.setFirstInput(db);
		db.close();
		
		ShowPage(1);
		schedule("PageCheck", 0.1f);
	}
	
	public void PageCheck(float dt)
	{
		// OptionActive is done with the nick, the comment or the upload: the Option page afresh.
		if(Common.NowPageActive == 3)
		{
			Common.NowPageActive = 0;
			ShowPage(6);
		}
		// The cleared stage slides left for 1 s before the next one comes.
		if(Common.NextPage == 5 && m_Page.getPosition().x > -640 * ChangeScaleX + 1)
			return;
		if(Common.NextPage != 0)
			ShowPage(Common.NextPage);
	}
	
	void ShowPage(int page)
	{
		if(m_Page != null)
			removeChild(m_Page, true);
		if(page == 1) m_Page = new MainPage();
		if(page == 2) m_Page = new ScrollChapter();
		if(page == 3) m_Page = new StageSelect();
		if(page == 4 || page == 5) m_Page = new GamePlay();
		if(page == 6) m_Page = Option.scene();
		addChild(m_Page);
		// Option sets its own page number, 12.
		if(page != 6)
			Common.NowPage = page == 5 ? 4 : page;
		Common.PrePage = 0;
		Common.NextPage = 0;
	}
}
