/*
 * Runs one stage of a path-tracing puzzle on a grid of at most 5 by 6 cells. The player takes a
 * first cell and then taps or drags through neighbouring cells joined by lines, each touch peeling
 * one layer, until every cell is erased. Common.Board holds each cell's state and
 * Common.m_BarColor each line's colour. BlockClick changes both, SearchNextBlock marks the
 * neighbours the Common.LineCheck tables allow next, and OneTouchPrint rebuilds every board sprite
 * from that state and detects a full clear, which runs ClearPage2 and then ClearPage6. The three
 * touch handlers drive this flow, start and stop the PrintTimer schedule, and route taps to the
 * overlays, while ResetMap restores the starting board from saved colours.
 */
package com.zenmerex.EraserBlock;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCJumpBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

/**
 * Positions are written for a 640 by 960 design space and multiplied by ChangeScaleX and
 * ChangeScaleY when placed, and touch points are mapped back into that same space before any hit
 * test.
 */
public class GamePlay extends CCColorLayer{
    
    /**
     * Score shown on the clear panel. It is set only when a clear beats the stored time or no time
     * is stored yet, and otherwise stays 0.
     */
    int m_BestScore = 0;
    /**
     * Event time of the previous touch-down, kept so the next touch-down can measure TapGap.
     */
    float TapTime = 0;
    float TapGap = 0;
    /**
     * Count of PrintTimer ticks since the last reset. The schedule fires every 0.1 seconds, so 45
     * ticks is about 4.5 seconds of play.
     */
    int m_PrintTime = 0;
    /**
     * Copy of m_PrintTime taken at a clear or a reset, so ClearPage6 shows the finishing count
     * even though it runs 2.5 seconds later.
     */
    int m_EndTime = 0;
    /**
     * Colour 1 to 9 of each cell's base layer, indexed y*5+x, so cell (2,1) uses slot 7. Only
     * slots 0 to 29 are filled.
     */
    int[] m_BlockColor;
    /**
     * Colour of each cell's second layer, same indexing, drawn for cells at 2, 3, -4 or -5.
     */
    int[] m_BlockColor2;
    /**
     * Colour of each cell's third layer, same indexing, drawn for cells at 3 or -5.
     */
    int[] m_BlockColor3;
    /**
     * Scratch reference reused for every sprite OneTouchPrint creates. Each sprite is also put in
     * BlockList, so this field only holds the most recent one.
     */
    CCSprite ColorBlock;
    /**
     * Copy of the random line colours made in the constructor. ResetMap copies it back into
     * Common.m_BarColor, so a restart shows the same colours and every traced line, which
     * BlockClick set to 0, comes back.
     */
    int[] m_BarColorSave;
    /**
     * Every sprite OneTouchPrint adds. The next redraw removes them all before drawing again, so
     * the board never stacks.
     */
    public ArrayList<CCSprite> BlockList;
    /**
     * Digit and dot sprites from HybridPrintNumber kinds 1 and 2. Kind 1 clears this list first,
     * so the running timer replaces its previous digits.
     */
    public ArrayList<CCSprite> TimerList;
    public ArrayList<CCSprite> BackList;
    /**
     * Sprites of the counter drawn by PrintHintCount, which clears this list before each redraw.
     */
    public ArrayList<CCSprite> HintList;
    /**
     * Particle sprites from BlockPaticle. They stay in the layer after their animation ends until
     * ResetMap removes them.
     */
    public ArrayList<CCSprite> ParBlockList;
    /**
     * Hand sprite that MoveFinger animates. ClearPage2 hides it.
     */
    CCSprite s_Finger;
    /**
     * Overlay opened from the HintError panel. While it is visible, it takes every touch-down
     * before anything else.
     */
    CCSprite ShopMenu;
    
    /**
     * Progress state: -1 while the constructor runs, 0 during play, 1 from a full clear until
     * ClearPage6, 2 while the clear panel takes taps, and 3 after choosing the next stage.
     * OneTouchPrint only draws at 0 or below, and ResetMap only restores the board at 0.
     */
    int m_Clear;
    /**
     * Per-layout pixel offsets added to block, line and particle positions. OneTouchPrint and
     * BlockPaticle overwrite them per layout and per line direction, and because they are fields,
     * the last values written carry into the next id and the next call.
     */
    int changeValueX;
    int changeValueY;
    /**
     * 0 before a path has a first cell, 1 while a path is in progress, and 2 once no reachable
     * cell remains, which makes the next touch end call ResetMap.
     */
    int StartTouch;
    /**
     * Cell taken last, or -1 when no path has started. BlockClick reads it to find the line
     * between it and the new cell before overwriting it.
     */
    int PrevX;
    int PrevY;
    /**
     * Answer on the s_Retry panel: 1 for the lower left half, 2 for the lower right half. At 2
     * PrintTimer draws nothing, and a clear skips the stored-time comparison, so the score stays
     * 0.
     */
    int m_reBar;
    /**
     * Reset to 0 whenever a path touch hits a cell or a new path starts.
     */
    int m_MissCount;
    /**
     * Counts cells taken during the touch that started the path. It is set to 1 after the first
     * cell and raised by BlockClick only while it is already above 0. Every touch end sets it back
     * to 0, so only that first touch can push it past 1.
     */
    int m_Moving;
    /**
     * Hints used this stage, from 0 to 7. OneTouchPrint reveals each hint marker once this passes
     * that marker's threshold, and ResetMap leaves it unchanged.
     */
    int m_HintTime;
    int ClickBlock;
    /**
     * Set to 1 only around the ResetMap call made from the s_Retry panel, so that reset plays no
     * fail sound.
     */
    int m_RetrySound;
    int touch_Start;
    /**
     * Shown at start when GetSQL(db, 2) is above 0. While it is up, the board is not drawn yet and
     * board taps are ignored.
     */
    CCSprite s_Retry;
    /**
     * Confirmation opened by the top-right button. Its left half sets PrePage 4 and NextPage 3,
     * and its right half closes it.
     */
    CCSprite s_Exit;
    /**
     * Created only when Cata is 1 and NowStage is below 4, so every use first tests those two
     * conditions and the null reference is never read.
     */
    CCSprite s_Notice;
    /**
     * Extra layer shown and hidden together with s_Retry and s_Exit, but only when CountryCode is
     * 2 or 3.
     */
    CCSprite Alert_YesNo;
    /**
     * Shown when the hint button is used while GetSQL(db, 9) is 0. Its right half opens ShopMenu.
     */
    CCSprite HintError;
    /**
     * Hits counted by BlockClick during one touch-down sweep over all cells. The handler zeroes it
     * before the sweep and reads it afterwards.
     */
    int m_Bclick;
    /**
     * Grid size for the stage, in columns by rows. Board[x][y] is in play only for x below
     * MaxWidth and y below MaxHeight.
     */
    int MaxWidth;
    int MaxHeight;
    
    /**
     * Builds the scene in a fixed order: images and overlays, header numbers, grid size from
     * NowStage, board and layer values, and random colours. Only after all of that comes the first
     * draw, because OneTouchPrint reads every one of them.
     */
    public GamePlay(){  
        super(ccColor4B.ccc4(0, 0, 0, 255));
        setIsTouchEnabled(true);
        
        m_BlockColor = new int[31];
        m_BlockColor2 = new int[31];
        m_BlockColor3 = new int[31];
        m_BarColorSave = new int[90];
        
        BlockList = new ArrayList<CCSprite>();
        TimerList = new ArrayList<CCSprite>();
        BackList = new ArrayList<CCSprite>();
        HintList = new ArrayList<CCSprite>();
        ParBlockList = new ArrayList<CCSprite>();
        // Board is allocated 27 by 19, but this class only uses the first 5 columns and 6 rows.
        // The line array has 90 slots, for line ids 1 to 89 plus an unused slot 0.
        Common.Board = new int[27][19];
        Common.m_BarColor = new int[90];
        
        CCSprite back = CCSprite.sprite("Background.png");
        back.setAnchorPoint(0f, 0f);
        back.setPosition(0f, 0f);
        back.setScaleY(ChangeScaleY);
        back.setScaleX(ChangeScaleX);
        addChild(back, 0);                   
                
        CCSprite back2 = CCSprite.sprite("TopMenu.png");
        back2.setAnchorPoint(0f, 0f);
        back2.setPosition(10f*ChangeScaleX, 790f*ChangeScaleY);
        back2.setScaleY(ChangeScaleY);
        back2.setScaleX(ChangeScaleX);
        addChild(back2, 1);
        
        CCSprite s_Hint = CCSprite.sprite("Hint.png");
        s_Hint.setAnchorPoint(0f, 0f);
        s_Hint.setPosition(20f*ChangeScaleX, 880f*ChangeScaleY);
        s_Hint.setScaleY(ChangeScaleY);
        s_Hint.setScaleX(ChangeScaleX);
        addChild(s_Hint, 2);
        
        s_Finger = CCSprite.sprite("Finger.png");
        s_Finger.setAnchorPoint(0f, 0f);
        s_Finger.setPosition(135f*ChangeScaleX, 637f*ChangeScaleY);
        s_Finger.setScaleY(ChangeScaleY*1.3f);
        s_Finger.setScaleX(ChangeScaleX*1.3f);
        s_Finger.setVisible(false);
        addChild(s_Finger, 90);
        
        // The shop image follows the country string, while the other localised overlays below
        // follow CountryCode.
        if(Common.m_Country.equals("KR")){
            ShopMenu = CCSprite.sprite("Shop-Kor.png");
            ShopMenu.setAnchorPoint(0f, 0f);
            ShopMenu.setPosition(60f*ChangeScaleX, 280f*ChangeScaleY);
            ShopMenu.setScaleY(ChangeScaleY*1.2f);
            ShopMenu.setScaleX(ChangeScaleX*1.2f);
            ShopMenu.setVisible(false);
            addChild(ShopMenu, 99);
            
        }else if(Common.m_Country.equals("JP")){
            ShopMenu = CCSprite.sprite("Shop-Jpn.png");
            ShopMenu.setAnchorPoint(0f, 0f);
            ShopMenu.setPosition(60f*ChangeScaleX, 280f*ChangeScaleY);
            ShopMenu.setScaleY(ChangeScaleY*1.2f);
            ShopMenu.setScaleX(ChangeScaleX*1.2f);
            ShopMenu.setVisible(false);
            addChild(ShopMenu, 99);
            
        }else{
            ShopMenu = CCSprite.sprite("Shop-Eng.png");
            ShopMenu.setAnchorPoint(0f, 0f);
            ShopMenu.setPosition(60f*ChangeScaleX, 280f*ChangeScaleY);
            ShopMenu.setScaleY(ChangeScaleY*1.2f);
            ShopMenu.setScaleX(ChangeScaleX*1.2f);
            ShopMenu.setVisible(false);
            addChild(ShopMenu, 99);
        }
        
        // The value read with GetSQL(db, 9) is what PrintHintCount draws here and what the hint
        // button later tests before granting a hint.
        SQLite sqlite = new SQLite(CCDirector.sharedDirector().getActivity());
        SQLiteDatabase db = sqlite.getReadableDatabase();
        PrintHintCount(sqlite.GetSQL(db, 9), 60, 880);
        
        // Kinds 3 and 4 are not tracked in TimerList, so these header numbers stay until the layer
        // itself is removed.
        HybridPrintNumber(Common.NowStage, 3, (int)(204f*ChangeScaleX), (int)(896f*ChangeScaleY), 11);
        HybridPrintNumber(sqlite.GetSQL(db, 3), 4, (int)(384f*ChangeScaleX), (int)(869f*ChangeScaleY), 11);
        HybridPrintNumber(sqlite.GetSQL(db, 6), 3, (int)(384f*ChangeScaleX), (int)(896f*ChangeScaleY), 11);
        // m_Clear stays -1 while the board is being built and becomes 0 just before the first
        // draw.
        m_Clear = -1;
        changeValueY = 0;
        StartTouch = 0;
        PrevX = -1;
        PrevY = -1;
        m_reBar = 0;
        m_MissCount = 0;
        m_Moving = 0;
        m_HintTime = 0;
        m_RetrySound = 0;
        touch_Start = 0;
        // CountryCode is expected to be 1, 2 or 3, because only those values choose the s_Retry,
        // s_Exit, s_Notice and HintError images.
        if(Common.CountryCode == 1) s_Retry = CCSprite.sprite("Retry.png");
        if(Common.CountryCode == 2) s_Retry = CCSprite.sprite("Retry_Jpn.png");
        if(Common.CountryCode == 3) s_Retry = CCSprite.sprite("Retry_Eng.png");
        s_Retry.setScaleX(ChangeScaleX);
        s_Retry.setScaleY(ChangeScaleY);
        s_Retry.setVisible(false);
        s_Retry.setPosition(320f*ChangeScaleX, 480f*ChangeScaleY);
        this.addChild(s_Retry, 100);
        
        if(Common.CountryCode == 1) s_Exit = CCSprite.sprite("Exit.png");
        if(Common.CountryCode == 2) s_Exit = CCSprite.sprite("Exit_Jpn.png");
        if(Common.CountryCode == 3) s_Exit = CCSprite.sprite("Exit_Eng.png");
        s_Exit.setVisible(false);
        s_Exit.setPosition(320f*ChangeScaleX, 480f*ChangeScaleY);
        s_Exit.setScaleX(ChangeScaleX);
        s_Exit.setScaleY(ChangeScaleY);
        this.addChild(s_Exit, 100);
        
        // s_Notice is created only for these early stages, and both touch handlers repeat this
        // test before reading it.
        if(Common.Cata == 1 && Common.NowStage < 4){
            if(Common.CountryCode == 1){
                s_Notice = CCSprite.sprite("Notice.png");
                s_Notice.setScaleX(ChangeScaleX*1.4f);
                s_Notice.setScaleY(ChangeScaleY*1.4f);
            }
            if(Common.CountryCode == 2){
                s_Notice = CCSprite.sprite("Notice-Jpn.png");
                s_Notice.setScaleX(ChangeScaleX*1.4f);
                s_Notice.setScaleY(ChangeScaleY*1.4f);
            }
            if(Common.CountryCode == 3){
                s_Notice = CCSprite.sprite("Notice-Eng.png");
                s_Notice.setScaleX(ChangeScaleX*1.4f);
                s_Notice.setScaleY(ChangeScaleY*1.4f);
            }        
            s_Notice.setPosition(320f*ChangeScaleX, 480f*ChangeScaleY);
            this.addChild(s_Notice, 100);
        }
        
        Alert_YesNo = CCSprite.sprite("Alert_YesNo.png");
        Alert_YesNo.setPosition(320f*ChangeScaleX, 480f*ChangeScaleY);
        Alert_YesNo.setScaleX(ChangeScaleX*1.4f);
        Alert_YesNo.setScaleY(ChangeScaleY*1.4f);
        Alert_YesNo.setVisible(false);
        this.addChild(Alert_YesNo, 99);
        
        if(Common.CountryCode == 1) HintError = CCSprite.sprite("Alert_HintError_Kor.png");
        if(Common.CountryCode == 2) HintError = CCSprite.sprite("Alert_HintError_Jpn.png");
        if(Common.CountryCode == 3) HintError = CCSprite.sprite("Alert_HintError_Eng.png");
        HintError.setPosition(320f*ChangeScaleX, 480f*ChangeScaleY);
        HintError.setScaleX(ChangeScaleX*1.2f);
        HintError.setScaleY(ChangeScaleY*1.2f);
        HintError.setVisible(false);
        this.addChild(HintError, 200);
        
        // Grid size grows with the stage: below 16 it is 3 by 3, below 41 3 by 4, below 81 4 by 4,
        // below 121 4 by 5, below 161 5 by 4, below 201 5 by 5, and later 5 by 6. OneTouchPrint
        // overwrites these offsets for most layouts, but the 3 by 3 values are used as set here.
        if(Common.NowStage < 16){ 
            MaxWidth = 3;
            MaxHeight = 3; 
            changeValueX = -10;
            changeValueY = -84;
        }else if(Common.NowStage < 41){ 
            MaxWidth = 3;
            MaxHeight = 4;
            changeValueX = -10;
            changeValueY = -64;
        }else if(Common.NowStage < 81){ 
            MaxWidth = 4;
            MaxHeight = 4;
            changeValueX = -25;
            changeValueY = -84;
        }else if(Common.NowStage < 121){ 
            MaxWidth = 4;
            MaxHeight = 5;
            changeValueX = -25;
            changeValueY = -64;
        }else if(Common.NowStage < 161){ 
            MaxWidth = 5;
            MaxHeight = 4;
            changeValueX = -50;
            changeValueY = -74;
        }else if(Common.NowStage < 201){ 
            MaxWidth = 5;
            MaxHeight = 5;
            changeValueX = -50;
            changeValueY = -64;
        }else{ 
            MaxWidth = 5;
            MaxHeight = 6;
            changeValueY = -62;
        }
        
        //칸 없애기       
        Common.TotalBlockCount = MaxWidth*MaxHeight;
        // The whole array is zeroed first, so cells outside the grid read 0. OneTouchPrint skips
        // them, and BlockClick never accepts them because they are neither positive nor a
        // reachable marker.
        for(int i=0; i<27; i++){
            for(int j=0; j<19; j++){
                Common.Board[i][j] = 0;
            } 
        }
        // Every in-grid cell starts as a single layer, value 1.
        for(int i=0; i<MaxWidth; i++){
            for(int j=0; j<MaxHeight; j++){
                Common.Board[i][j] = 1;
            } 
        }
        
        // Layer ids 1001 to 1030 map to cell t = id - 1001 at x = t % 5 and y = t / 5, so 1008 is
        // cell (2,1). A cell whose id passes the check gets a second layer (2). Cata 2 uses
        // LineCheck2 up to stage 100 and LineCheck200 after that.
        if(Common.Cata>1){
            if(Common.Cata==2){
                for(int n=1001; n<1031; n++){
                    if(Common.NowStage<101) {
                        if(Common.LineCheck2(n)==1){
                            int t = n-1001;
                            int y = t/5;
                            int x = t%5;
                            Common.Board[x][y] = 2;
                        }
                    }else{
                        if(Common.LineCheck200(n)==1){
                            int t = n-1001;
                            int y = t/5;
                            int x = t%5;
                            Common.Board[x][y] = 2;
                        }
                    }
                }    
            }
            // Cata 3 first marks two-layer cells from ids 1001 to 1030 and then three-layer cells
            // from 2001 to 2030, so a cell listed in both ends at 3.
            if(Common.Cata==3){  
                for(int n=1001; n<1031; n++){
                    if(Common.LineCheck3(n)==1){
                        int t = n-1001;
                        int y = t/5;
                        int x = t%5;
                        Common.Board[x][y] = 2;
                    }
                }    
                for(int n=2001; n<2031; n++){
                    if(Common.LineCheck3(n)==1){
                        int t = n-2001;
                        int y = t/5;
                        int x = t%5;
                        Common.Board[x][y] = 3;
                    }
                }
            }
        }
        // Math.random()*9 is below 9, so the cast gives 0 to 8, and the +1 makes every colour 1 to
        // 9.
        for(int i=0; i<30; i++){
            m_BlockColor[i] = (int)(Math.random()*9)+1;
            m_BlockColor2[i] = (int)(Math.random()*9)+1;
            m_BlockColor3[i] = (int)(Math.random()*9)+1;
        }
        // Line colours are saved here because tracing sets them to 0, and ResetMap needs the
        // originals back.
        for(int i=0; i<90; i++){
            Common.m_BarColor[i] = (int)(Math.random()*9)+1;
            m_BarColorSave[i] = Common.m_BarColor[i];
        }
        
        m_Clear = 0;
        // When s_Retry is shown, the first draw waits for the player's answer, because
        // ccTouchesEnded answers it by calling ResetMap, which draws the board.
        if(sqlite.GetSQL(db, 2)>0) {
            s_Retry.setVisible(true);
            if(Common.CountryCode == 2 || Common.CountryCode == 3)  Alert_YesNo.setVisible(true);
        }else OneTouchPrint();
        db.close();      
    }
    
    /**
     * Shows the hand and loops it across the 3 by 3 grid in a zigzag: right, down, left, down,
     * right, then a 0.01 second jump back to the start, repeated forever. The touch handlers start
     * it only on stage 1 when Cata is 1.
     */
    public void MoveFinger(){
        s_Finger.setVisible(true);
        CCMoveTo move1 = CCMoveTo.action(0.6F, CGPoint.ccp(460f*ChangeScaleX, 637f*ChangeScaleY));
        CCMoveTo move2 = CCMoveTo.action(0.3F, CGPoint.ccp(460f*ChangeScaleX, 463f*ChangeScaleY));
        CCMoveTo move3 = CCMoveTo.action(0.6F, CGPoint.ccp(135f*ChangeScaleX, 463f*ChangeScaleY));
        CCMoveTo move4 = CCMoveTo.action(0.3F, CGPoint.ccp(135f*ChangeScaleX, 300f*ChangeScaleY));
        CCMoveTo move5 = CCMoveTo.action(0.6F, CGPoint.ccp(460f*ChangeScaleX, 300f*ChangeScaleY));
        CCMoveTo move6 = CCMoveTo.action(0.01F, CGPoint.ccp(135f*ChangeScaleX, 637f*ChangeScaleY));
        CCSequence action = CCSequence.actions(move1, move2, move3, move4, move5, move6);
        s_Finger.runAction(CCRepeatForever.action(action));
    }
    
    /**
     * Rebuilds every board sprite from Common.Board, the three colour arrays, m_HintTime and
     * Common.m_BarColor, and detects a full clear. It runs after every change: each accepted cell,
     * each hint and each reset. Once m_Clear is above 0 it does nothing, so the finished board
     * stays as it was last drawn.
     */
    void OneTouchPrint(){
        if(m_Clear<=0){
            // Sprites are removed through a copy, because removing from BlockList while iterating
            // it would throw ConcurrentModificationException.
            ArrayList<CCSprite> ListDelete = new ArrayList<CCSprite>();
            for(CCSprite nn : BlockList) ListDelete.add(nn);
            for(CCSprite nn : ListDelete) {BlockList.remove(nn); removeChild(nn, true);}
            
            int clearCount = 0;
            // Spacing and scale come from a per-layout table. The defaults here only apply to a
            // size the constructor never produces.
            int space = 162;
            int spaceY = 162;
            float newScale = 1.3f;
            
            if(MaxWidth==3 && MaxHeight==3){
                space = 162;
                spaceY = 162;
                newScale = 1.6f;
            }
            if(MaxWidth==3 && MaxHeight==4){
                space = 162;
                spaceY = 162;
                newScale = 1.6f;
                changeValueY = -20;
            }

            if(MaxWidth==4 && MaxHeight==4){
                space = 142;
                spaceY = 152;
                newScale = 1.4f;
                changeValueX = -40;
                changeValueY = -40;
            }
            if(MaxWidth==4 && MaxHeight==5){
                space = 142;
                spaceY = 136;
                newScale = 1.4f;
                changeValueX = -40;
                changeValueY = -8;
            }

            if(MaxWidth==5 && MaxHeight==4){
                space = 122;
                spaceY = 152;
                newScale = 1.3f;
                changeValueX = -40;
                changeValueY = -40;
            }
            if(MaxWidth==5 && MaxHeight==5){
                space = 122;
                spaceY = 136;
                newScale = 1.3f;
                changeValueX = -40;
                changeValueY = -20;
            }
            if(MaxWidth==5 && MaxHeight==6){
                space = 122;
                spaceY = 106;
                newScale = 1.2f;
                changeValueX = -50;
                changeValueY = -20;
            }
            
            // A cell is placed at ((x+1)*space + 5 + changeValueX, 750 - spaceY*y + changeValueY)
            // in design pixels. For 3 by 3 with offsets -10 and -84, cell (0,0) lands at (157,
            // 666), the centre of its BlockClick hit box.
            for(int x=0; x<MaxWidth; x++){for(int y=0; y<MaxHeight; y++){ 
                if(Common.Board[x][y]!=0)
                {        
                                             
                    // A colour of 0 is drawn as colour 1.
                    if(m_BlockColor[y*5+x] == 0) m_BlockColor[y*5+x] = 1;
                    ColorBlock = CCSprite.sprite("Block"+m_BlockColor[y*5+x]+".png");
                    ColorBlock.setPosition((((x+1)*space+5+changeValueX))*ChangeScaleX, (750-spaceY*y+changeValueY)*ChangeScaleY);
                    // Erased cells, -1 for the one just taken and -2 for earlier ones, stay as
                    // faint blocks at opacity 40 of 255, and each one counts toward the clear test
                    // below.
                    if(Common.Board[x][y]==-1 || Common.Board[x][y]==-2){ColorBlock.setOpacity(40); clearCount++;}
                    ColorBlock.setScaleX(ChangeScaleX*newScale);
                    ColorBlock.setScaleY(ChangeScaleY*newScale);
                    addChild(ColorBlock, 9);
                    BlockList.add(ColorBlock);
                    
                    // Reachable cells get one Block10 outline per remaining layer: -3 gets one, -4
                    // two and -5 three. Each extra outline is shifted 8 pixels left and 8 up so it
                    // sits behind the stacked layers.
                    if(Common.Board[x][y]==-3 || Common.Board[x][y]==-4 || Common.Board[x][y]==-5){
                        ColorBlock = CCSprite.sprite("Block10.png");
                        ColorBlock.setPosition(((x+1)*space+5+changeValueX)*ChangeScaleX, (750-spaceY*y+changeValueY)*ChangeScaleY);
                        ColorBlock.setScaleX(ChangeScaleX*newScale*1.2f);
                        ColorBlock.setScaleY(ChangeScaleY*newScale*1.2f);
                        addChild(ColorBlock, 8);
                        BlockList.add(ColorBlock);
                        BackList.add(ColorBlock);
                    }
                    if(Common.Board[x][y]==-4 || Common.Board[x][y]==-5){
                        ColorBlock = CCSprite.sprite("Block10.png");
                        ColorBlock.setPosition(((x+1)*space-3+changeValueX)*ChangeScaleX, (758-spaceY*y+changeValueY)*ChangeScaleY);
                        ColorBlock.setScaleX(ChangeScaleX*newScale*1.2f);
                        ColorBlock.setScaleY(ChangeScaleY*newScale*1.2f);
                        addChild(ColorBlock, 8);
                        BlockList.add(ColorBlock);
                        BackList.add(ColorBlock);
                    }
                    if(Common.Board[x][y]==-5){
                        ColorBlock = CCSprite.sprite("Block10.png");
                        ColorBlock.setPosition(((x+1)*space-11+changeValueX)*ChangeScaleX, (766-spaceY*y+changeValueY)*ChangeScaleY);
                        ColorBlock.setScaleX(ChangeScaleX*newScale*1.2f);
                        ColorBlock.setScaleY(ChangeScaleY*newScale*1.2f);
                        addChild(ColorBlock, 8);
                        BlockList.add(ColorBlock);
                        BackList.add(ColorBlock);
                    }
                    
                    // Upper layers are drawn over the base block with the same 8-pixel shifts and
                    // a higher z. A cell at 2 or -4 shows one extra layer, and a cell at 3 or -5
                    // shows two, the middle one using m_BlockColor2 and the top one m_BlockColor3.
                    if(Common.Cata>1){
                        if(Common.Board[x][y]==2 || Common.Board[x][y]==-4){
                            if(m_BlockColor2[y*5+x] == 0) m_BlockColor2[y*5+x] = 1;
                            ColorBlock = CCSprite.sprite("Block"+m_BlockColor2[y*5+x]+".png");
                            ColorBlock.setPosition(((x+1)*space-3+changeValueX)*ChangeScaleX, (758-spaceY*y+changeValueY)*ChangeScaleY);
                            ColorBlock.setScaleX(ChangeScaleX*newScale);
                            ColorBlock.setScaleY(ChangeScaleY*newScale);
                            addChild(ColorBlock, 11);
                            BlockList.add(ColorBlock);
                        }
                        if(Common.Board[x][y]==3 || Common.Board[x][y]==-5){
                            if(m_BlockColor3[y*5+x] == 0) m_BlockColor3[y*5+x] = 1;
                            ColorBlock = CCSprite.sprite("Block"+m_BlockColor2[y*5+x]+".png");
                            ColorBlock.setPosition(((x+1)*space-3+changeValueX)*ChangeScaleX, (758-spaceY*y+changeValueY)*ChangeScaleY);
                            ColorBlock.setScaleX(ChangeScaleX*newScale);
                            ColorBlock.setScaleY(ChangeScaleY*newScale);
                            addChild(ColorBlock, 11);
                            BlockList.add(ColorBlock);
                            
                            ColorBlock = CCSprite.sprite("Block"+m_BlockColor3[y*5+x]+".png");
                            ColorBlock.setPosition(((x+1)*space-11+changeValueX)*ChangeScaleX, (766-spaceY*y+changeValueY)*ChangeScaleY);
                            ColorBlock.setScaleX(ChangeScaleX*newScale);
                            ColorBlock.setScaleY(ChangeScaleY*newScale);
                            addChild(ColorBlock, 13);
                            BlockList.add(ColorBlock);
                        }
                    }

                    // Hint id for cell (x,y) is x + 10001 + y*5, so (2,1) gives 10008. Adding 5000
                    // selects the HintEnd marker, and adding 10000 to 50000 selects Step1 to
                    // Step5, each answered by the LineCheck table for Cata.
                    int hintXY = x+10001+y*5;
                    int hintStart = 0;
                    int hintEnd = 0;
                    int hintStep1 = 0;
                    int hintStep2 = 0;
                    int hintStep3 = 0;
                    int hintStep4 = 0;
                    int hintStep5 = 0;
                    
                    if(Common.Cata==1){
                        hintStart = Common.LineCheck(hintXY);
                        hintEnd = Common.LineCheck(hintXY+5000);
                        hintStep1 = Common.LineCheck(hintXY+10000);
                        hintStep2 = Common.LineCheck(hintXY+20000);
                        hintStep3 = Common.LineCheck(hintXY+30000);
                        hintStep4 = Common.LineCheck(40000+hintXY);
                        hintStep5 = Common.LineCheck(50000+hintXY);
                    }
                    if(Common.Cata==2){
                        hintStart = Common.LineCheck2(hintXY);
                        hintEnd = Common.LineCheck2(hintXY+5000);
                        hintStep1 = Common.LineCheck2(hintXY+10000);
                        hintStep2 = Common.LineCheck2(hintXY+20000);
                        hintStep3 = Common.LineCheck2(hintXY+30000);
                        hintStep4 = Common.LineCheck2(40000+hintXY);
                        hintStep5 = Common.LineCheck2(50000+hintXY);
                    }
                    if(Common.Cata==3){
                        hintStart = Common.LineCheck3(hintXY);
                        hintEnd = Common.LineCheck3(hintXY+5000);
                        hintStep1 = Common.LineCheck3(hintXY+10000);
                        hintStep2 = Common.LineCheck3(hintXY+20000);
                        hintStep3 = Common.LineCheck3(hintXY+30000);
                        hintStep4 = Common.LineCheck3(40000+hintXY);
                        hintStep5 = Common.LineCheck3(50000+hintXY);
                    }

                    // Markers unlock one per hint used: HintStart at 1, HintEnd at 2, and Step1 to
                    // Step5 at 3 to 7. This is why the hint button stops granting hints once
                    // m_HintTime reaches 7.
                    if(hintStart==1 && m_HintTime>0) {
                        ColorBlock = CCSprite.sprite("HintStart.png");
                        if(Common.Board[x][y]==2 || Common.Board[x][y]==-4)
                            ColorBlock.setPosition(((x+1)*space-2+changeValueX)*ChangeScaleX, (766-spaceY*y+changeValueY)*ChangeScaleY);
                        else if(Common.Board[x][y]==3 || Common.Board[x][y]==-5)
                            ColorBlock.setPosition(((x+1)*space-2+changeValueX)*ChangeScaleX, (766-spaceY*y+changeValueY)*ChangeScaleY);
                        else
                            ColorBlock.setPosition(((x+1)*space+6+changeValueX)*ChangeScaleX, (758-spaceY*y+changeValueY)*ChangeScaleY);
                        ColorBlock.setScaleX(ChangeScaleX*newScale);
                        ColorBlock.setScaleY(ChangeScaleY*newScale);
                        addChild(ColorBlock, 7);
                        BlockList.add(ColorBlock);
                    }
                    if(hintStep1==1 && m_HintTime>2) {
                        ColorBlock = CCSprite.sprite("Step1.png");
                        if(Common.Board[x][y]==2 || Common.Board[x][y]==-4)
                            ColorBlock.setPosition(((x+1)*space-2+changeValueX)*ChangeScaleX, (766-spaceY*y+changeValueY)*ChangeScaleY);
                        else if(Common.Board[x][y]==3 || Common.Board[x][y]==-5)
                            ColorBlock.setPosition(((x+1)*space+1+changeValueX)*ChangeScaleX, (766-spaceY*y+changeValueY)*ChangeScaleY);
                        else
                            ColorBlock.setPosition(((x+1)*space+6+changeValueX)*ChangeScaleX, (758-spaceY*y+changeValueY)*ChangeScaleY);
                        ColorBlock.setScaleX(ChangeScaleX*newScale);
                        ColorBlock.setScaleY(ChangeScaleY*newScale);
                        addChild(ColorBlock, 7);
                        BlockList.add(ColorBlock);
                    }
                    if(hintStep2==1 && m_HintTime>3) {
                        ColorBlock = CCSprite.sprite("Step2.png");
                        if(Common.Board[x][y]==2 || Common.Board[x][y]==-4)
                            ColorBlock.setPosition(((x+1)*space-2+changeValueX)*ChangeScaleX, (766-spaceY*y+changeValueY)*ChangeScaleY);
                        else if(Common.Board[x][y]==3 || Common.Board[x][y]==-5)
                            ColorBlock.setPosition(((x+1)*space+1+changeValueX)*ChangeScaleX, (750-spaceY*y+changeValueY)*ChangeScaleY);
                        else
                            ColorBlock.setPosition(((x+1)*space+6+changeValueX)*ChangeScaleX, (758-spaceY*y+changeValueY)*ChangeScaleY);
                        ColorBlock.setScaleX(ChangeScaleX*newScale);
                        ColorBlock.setScaleY(ChangeScaleY*newScale);
                        addChild(ColorBlock, 7);
                        BlockList.add(ColorBlock);
                    }
                    if(hintStep3==1 && m_HintTime>4) {
                        ColorBlock = CCSprite.sprite("Step3.png");
                        if(Common.Board[x][y]==2 || Common.Board[x][y]==-4)
                            ColorBlock.setPosition(((x+1)*space-2+changeValueX)*ChangeScaleX, (766-spaceY*y+changeValueY)*ChangeScaleY);
                        else if(Common.Board[x][y]==3 || Common.Board[x][y]==-5)
                            ColorBlock.setPosition(((x+1)*space+1+changeValueX)*ChangeScaleX, (750-spaceY*y+changeValueY)*ChangeScaleY);
                        else
                            ColorBlock.setPosition(((x+1)*space+6+changeValueX)*ChangeScaleX, (758-spaceY*y+changeValueY)*ChangeScaleY);
                        ColorBlock.setScaleX(ChangeScaleX*newScale);
                        ColorBlock.setScaleY(ChangeScaleY*newScale);
                        addChild(ColorBlock, 7);
                        BlockList.add(ColorBlock);
                    }
                    if(hintStep4==1 && m_HintTime>5) {
                        ColorBlock = CCSprite.sprite("Step4.png");
                        if(Common.Board[x][y]==2 || Common.Board[x][y]==-4)
                            ColorBlock.setPosition(((x+1)*space-2+changeValueX)*ChangeScaleX, (766-spaceY*y+changeValueY)*ChangeScaleY);
                        else if(Common.Board[x][y]==3 || Common.Board[x][y]==-5)
                            ColorBlock.setPosition(((x+1)*space+1+changeValueX)*ChangeScaleX, (750-spaceY*y+changeValueY)*ChangeScaleY);
                        else
                            ColorBlock.setPosition(((x+1)*space+6+changeValueX)*ChangeScaleX, (758-spaceY*y+changeValueY)*ChangeScaleY);
                        ColorBlock.setScaleX(ChangeScaleX*newScale);
                        ColorBlock.setScaleY(ChangeScaleY*newScale);
                        addChild(ColorBlock, 7);
                        BlockList.add(ColorBlock);
                    }
                    if(hintStep5==1 && m_HintTime>6) {
                        ColorBlock = CCSprite.sprite("Step5.png");
                        if(Common.Board[x][y]==2 || Common.Board[x][y]==-4)
                            ColorBlock.setPosition(((x+1)*space-2+changeValueX)*ChangeScaleX, (766-spaceY*y+changeValueY)*ChangeScaleY);
                        else if(Common.Board[x][y]==3 || Common.Board[x][y]==-5)
                            ColorBlock.setPosition(((x+1)*space+1+changeValueX)*ChangeScaleX, (750-spaceY*y+changeValueY)*ChangeScaleY);
                        else
                            ColorBlock.setPosition(((x+1)*space+6+changeValueX)*ChangeScaleX, (758-spaceY*y+changeValueY)*ChangeScaleY);
                        ColorBlock.setScaleX(ChangeScaleX*newScale);
                        ColorBlock.setScaleY(ChangeScaleY*newScale);
                        addChild(ColorBlock, 7);
                        BlockList.add(ColorBlock);
                    }
                    if(hintEnd==1 && m_HintTime>1) {
                        ColorBlock = CCSprite.sprite("HintEnd.png");
                        if(Common.Board[x][y]==2 || Common.Board[x][y]==-4)
                            ColorBlock.setPosition(((x+1)*space-2+changeValueX)*ChangeScaleX, (766-spaceY*y+changeValueY)*ChangeScaleY);
                        else if(Common.Board[x][y]==3 || Common.Board[x][y]==-5)
                            ColorBlock.setPosition(((x+1)*space+1+changeValueX)*ChangeScaleX, (750-spaceY*y+changeValueY)*ChangeScaleY);
                        else
                            ColorBlock.setPosition(((x+1)*space+6+changeValueX)*ChangeScaleX, (758-spaceY*y+changeValueY)*ChangeScaleY);
                        ColorBlock.setScaleX(ChangeScaleX*newScale);
                        ColorBlock.setScaleY(ChangeScaleY*newScale);
                        addChild(ColorBlock, 7);
                        BlockList.add(ColorBlock);
                    }
                }
            }}
            
            // A clear needs every in-grid cell erased, since clearCount counts only -1 and -2
            // cells. The m_Clear test limits it to live play, because m_Clear becomes 1 just
            // below.
            if(clearCount == MaxWidth*MaxHeight && m_Clear==0){
                unschedule("PrintTimer");
                m_BestScore = 0;
                // With m_reBar 2 no time is compared or stored, so m_BestScore stays 0 on the
                // clear panel.
                if(m_reBar!=2){
                    SQLite sqlite = new SQLite(CCDirector.sharedDirector().getActivity());
                    SQLiteDatabase db = sqlite.getReadableDatabase();
                    int DBTime = sqlite.GetSQL(db, 3);
                    // The time is stored and a score computed only when nothing is stored yet (0)
                    // or this run took fewer ticks.
                    if(DBTime==0 || m_PrintTime < DBTime)
                    {                                
                        Common.TotalBlockCount = clearCount;
                        sqlite.SetSQL(db, 4, m_PrintTime);
                        sqlite.GetSQL(db, 5);
                        // Score is NowStage squared times 10, divided by ticks per cell. For
                        // example, stage 5 with 45 ticks over 9 cells gives div 5 and a score of
                        // 250 / 5 = 50. A time of 0 makes div 0, so the score is set to 1 instead.
                        float div = m_PrintTime / (float)clearCount;
                        m_BestScore = (int)(Common.NowStage*Common.NowStage*10/div);
                        Log.d("1", "DBTime"+DBTime+"m_PrintTime"+m_PrintTime+" clearCount "+clearCount+"m_BestScore "+m_BestScore+"div "+div+" Common.NowStage " + Common.NowStage);
                        if(m_PrintTime==0) m_BestScore=1;
                    }
                    db.close();
                }
                // m_Clear 1 stops further redraws and board input while the clear effect plays,
                // and ClearPage2 schedules the panel.
                m_Clear = 1; 
                ClearPage2();
            }
            
            if(m_reBar==2){
                SQLite sqlite = new SQLite(CCDirector.sharedDirector().getActivity());
                SQLiteDatabase db = sqlite.getReadableDatabase();
                sqlite.GetSQL(db, 2);
                db.close();
            }
            
            // Draws every line whose id passes the table for Cata and stage. Ids run 17 per row r.
            // r*17+1 to r*17+4 are horizontal lines joining (c-1,r) and (c,r). r*17+c*3+5 joins
            // (c,r) to (c,r+1), r*17+c*3+6 joins (c,r) to (c+1,r+1), and r*17+c*3+7 joins (c+1,r)
            // to (c,r+1). The last id, 89, is row 5's final horizontal.
            for(int n=1; n<90; n++){  
                // newX and newY are reset for each id, but the changeValue fields set here and in
                // the direction branches below persist, so the offsets used for one id can depend
                // on the ids drawn before it.
                int newX = 82;
                int newY = 383;
                if(MaxWidth==3 && MaxHeight==3){
                    newX = 248;
                    newY = 586;
                }
                if(MaxWidth==3 && MaxHeight==4){
                    newX = 248;
                    newY = 616;
                    changeValueY = -50;
                }
                if(MaxWidth==4 && MaxHeight==4){
                    newX = 228;
                    newY = 606;
                    changeValueX = -40;
                    changeValueY = -50;
                }
                if(MaxWidth==4 && MaxHeight==5){ 
                    newX = 225;
                    newY = 616;
                }
                if(MaxWidth==5 && MaxHeight==4){
                    newX = 248;
                    newY = 586;
                    changeValueX = -80;
                    changeValueY = -28;
                }
                if(MaxWidth==5 && MaxHeight==5){
                    newX = 208;
                    newY = 606;  
                    changeValueX = -40;
                    changeValueY = -20;
                }
                if(MaxWidth==5 && MaxHeight==6){
                    newX = 208;
                    newY = 606;  
                    changeValueX = -50;
                    changeValueY = 15;
                }
                
                int run = 0;
                // For Cata 1 and Cata 2, a second line table takes over after stage 100, while
                // Cata 3 always uses LineCheck3.
                if(Common.Cata==1 && Common.NowStage<101 && Common.LineCheck(n)==1) run=1;
                if(Common.Cata==1 && Common.NowStage>100 && Common.LineCheck100(n)==1) run=1;
                if(Common.Cata==2 && Common.NowStage<101 && Common.LineCheck2(n)==1) run=1;
                if(Common.Cata==2 && Common.NowStage>100 && Common.LineCheck200(n)==1) run=1;
                if(Common.Cata==3 && Common.LineCheck3(n)==1) run=1;
                if(run==1){
                    //가로
                    if((n>0&&n<5) || (n>17&&n<22) || (n>34&&n<39) || (n>51&&n<56) || (n>68&&n<73) || (n>85&&n<90))
                    {
                        // px is the right-hand cell's column and py its row. For example, id 19
                        // gives px 2 and py 1, the line joining (1,1) and (2,1).
                        int px=n;
                        int py=0;
                        if(n>17){px=n%17; py=n/17;}
                        // Because && binds tighter than ||, a line is drawn when neither end cell
                        // is -2, or in any case when its colour is 0. Colour 0 is set by tracing
                        // and gives image BigBar10, while colours 1 to 9 give BigBar11 to
                        // BigBar19.
                        if(Common.Board[px][py]!=-2 && Common.Board[px-1][py]!=-2 || Common.m_BarColor[n]==0){
                            int barColor = Common.m_BarColor[n]+10;
                            CCSprite bar1 = CCSprite.sprite("BigBar"+barColor+".png");
                            bar1.setPosition(((px-1)*space+newX+changeValueX)*ChangeScaleX, (newY-((py-1)*spaceY)+changeValueY)*ChangeScaleY);
                            bar1.setScaleX(ChangeScaleX);
                            bar1.setScaleY(ChangeScaleY);
                            addChild(bar1, 6);
                            BlockList.add(bar1);
                        }
                    }
                    //세로
                    int ckx = 0;
                    int cky = 0;
                    // cky is the upper cell's row plus 1, and ckx is its column plus 1. Past row 0
                    // the column comes from ((n-5)%17+1)/3+1, so id 25 gives (3+1)/3+1 = 2, column
                    // 1.
                    if(n==5 || n==8 || n==11 || n==14 || n==17) cky=1;
                    if(n==22 || n==25 || n==28 || n==31 || n==34) cky=2;
                    if(n==39 || n==42 || n==45 || n==48 || n==51) cky=3;
                    if(n==56 || n==59 || n==62 || n==65 || n==68) cky=4;
                    if(n==73 || n==76 || n==79 || n==82 || n==85) cky=5;
                    if(cky>0){
                        if(n>21) ckx = ((((n-5)%17)+1)/3)+1;
                        if(n==5) ckx=1;
                        if(n==8) ckx=2;
                        if(n==11) ckx=3;
                        if(n==14) ckx=4;
                        if(n==17) ckx=5;
                        // The two cells tested are the lower one (ckx-1, cky) and the upper one
                        // (ckx-1, cky-1).
                        if(Common.Board[ckx-1][cky]!=-2 && Common.Board[ckx-1][cky-1]!=-2 || Common.m_BarColor[n]==0){
                            int barColor = Common.m_BarColor[n]+20;
                            CCSprite bar1 = CCSprite.sprite("BigBar"+barColor+".png");
                            if(MaxWidth==5 && MaxHeight==4) changeValueY = -35;
                            bar1.setPosition(((ckx-1)*space+newX+changeValueX-80)*ChangeScaleX, (newY-((cky-1)*spaceY)+changeValueY+86)*ChangeScaleY);
                            bar1.setScaleX(ChangeScaleX);
                            bar1.setScaleY(ChangeScaleY);
                            addChild(bar1, 6);
                            BlockList.add(bar1);
                        }
                    }
                    //둘째 오른쪽대각선
                    ckx = 0;
                    cky = 0;
                    // Down-right lines use ids r*17+c*3+6 and join (c,r) and (c+1,r+1), which are
                    // Board[ckx-1][cky-1] and Board[ckx][cky] below.
                    if(n==6 || n==9 || n==12 || n==15) cky=1;
                    if(n==23 || n==26 || n==29 || n==32) cky=2;
                    if(n==40 || n==43 || n==46 || n==49) cky=3;
                    if(n==57 || n==60 || n==63 || n==66) cky=4;
                    if(n==74 || n==77 || n==80 || n==83) cky=5;
                    if(cky>0){
                        if(n>22) ckx = ((((n-6)%17)+1)/3)+1;
                        if(n==6) ckx=1;
                        if(n==9) ckx=2;
                        if(n==12) ckx=3;
                        if(n==15) ckx=4;
                        if(Common.Board[ckx][cky]!=-2 && Common.Board[ckx-1][cky-1]!=-2 || Common.m_BarColor[n]==0){ 
                            int barColor = Common.m_BarColor[n]+40;
                            CCSprite bar1 = CCSprite.sprite("BigBar"+barColor+".png");
                            // Diagonal lines get their own per-layout scale, so the same image
                            // fits the differing cell pitches.
                            if(MaxWidth==3 && MaxHeight==3){
                                bar1.setScaleX(ChangeScaleX);
                                bar1.setScaleY(ChangeScaleY);
                            }
                            if(MaxWidth==3 && MaxHeight==4){
                                bar1.setScaleX(ChangeScaleX);
                                bar1.setScaleY(ChangeScaleY);
                            }
                            if(MaxWidth==4 && MaxHeight==4){
                                bar1.setScaleX(ChangeScaleX);
                                bar1.setScaleY(ChangeScaleY*1.1f);
                                changeValueY = -55;
                            }
                            if(MaxWidth==4 && MaxHeight==5){
                                bar1.setScaleX(ChangeScaleX);
                                bar1.setScaleY(ChangeScaleY*1.1f);
                            }
                            if(MaxWidth==5 && MaxHeight==4){
                                bar1.setScaleX(ChangeScaleX*0.7f);
                                bar1.setScaleY(ChangeScaleY);
                                changeValueX = -100;
                            }
                            if(MaxWidth==5 && MaxHeight==5){
                                bar1.setScaleX(ChangeScaleX*0.7f);
                                bar1.setScaleY(ChangeScaleY);
                                changeValueX = -65;
                                changeValueY = 5;
                            }
                            if(MaxWidth==5 && MaxHeight==6){
                                bar1.setScaleX(ChangeScaleX*0.8f);
                                bar1.setScaleY(ChangeScaleY*0.7f);
                                changeValueX = -75;
                                changeValueY = 45;
                            }
                            bar1.setPosition((((ckx-1)*space+newX+changeValueX))*ChangeScaleX, (newY-78-((cky-2)*spaceY)+changeValueY)*ChangeScaleY);
                            addChild(bar1, 6);
                            BlockList.add(bar1);
                        }
                    }
                    //셋째 대각선
                    ckx = 0;
                    cky = 0;
                    // Down-left lines use ids r*17+c*3+7 and join (c+1,r) to (c,r+1). ckx and cky
                    // are derived the same way as for the down-right set.
                    if(n==7 || n==10 || n==13 || n==16) cky=1;
                    if(n==24 || n==27 || n==30 || n==33) cky=2;
                    if(n==41 || n==44 || n==47 || n==50) cky=3;
                    if(n==58 || n==61 || n==64 || n==67) cky=4;
                    if(n==75 || n==78 || n==81 || n==84) cky=5;
                    if(cky>0){
                        if(n>22) ckx = ((((n-7)%17)+1)/3)+1;
                        if(n==7) ckx=1;
                        if(n==10) ckx=2;
                        if(n==13) ckx=3;
                        if(n==16) ckx=4;
                        int barColor = Common.m_BarColor[n]+30;
                        CCSprite bar1 = CCSprite.sprite("BigBar"+barColor+".png");
                        if(MaxWidth==3 && MaxHeight==3){
                            bar1.setScaleX(ChangeScaleX);
                            bar1.setScaleY(ChangeScaleY);
                        }
                        if(MaxWidth==3 && MaxHeight==4){
                            bar1.setScaleX(ChangeScaleX);
                            bar1.setScaleY(ChangeScaleY);
                        }
                        if(MaxWidth==4 && MaxHeight==4){
                            bar1.setScaleX(ChangeScaleX);
                            bar1.setScaleY(ChangeScaleY*1.1f);
                            changeValueY = -35;
                        }
                        if(MaxWidth==4 && MaxHeight==5){
                            bar1.setScaleX(ChangeScaleX);
                            bar1.setScaleY(ChangeScaleY*1.1f);
                            // For 4 by 5 this newX applies only to the current id, because newX is
                            // reset at the top of each iteration.
                            newX = 210;
                        }
                        if(MaxWidth==5 && MaxHeight==4){
                            bar1.setScaleX(ChangeScaleX*0.7f);
                            bar1.setScaleY(ChangeScaleY);
                            changeValueX = -100;
                        }
                        if(MaxWidth==5 && MaxHeight==5){
                            bar1.setScaleX(ChangeScaleX*0.7f);
                            bar1.setScaleY(ChangeScaleY*0.9f);
                            changeValueX = -65;
                            changeValueY = -5;
                        }
                        if(MaxWidth==5 && MaxHeight==6){
                            bar1.setScaleX(ChangeScaleX*0.8f);
                            bar1.setScaleY(ChangeScaleY*0.7f);
                            changeValueX = -75;
                            changeValueY = 45;
                        }
                        bar1.setPosition(((ckx-1)*space+newX+changeValueX)*ChangeScaleX, (newY-78-((cky-2)*spaceY)+changeValueY)*ChangeScaleY);
                        addChild(bar1, 6);
                        BlockList.add(bar1);
                    }
                }
            }
        }
    }
    
    /**
     * First half of a clear: it freezes the finishing count in m_EndTime, hides the hand, plays
     * the clear effect, and queues ClearPage6 after 2.5 seconds. CCCallFunc finds ClearPage6 by
     * name, so renaming that method breaks the call.
     */
    public void ClearPage2()
    {
        m_EndTime = m_PrintTime;
        s_Finger.setVisible(false);
        Common.ClearSound();        
        ClearPaticle CP = new ClearPaticle();
        CP.Start(0, 0);   
        CP.setPosition(320f*ChangeScaleX, 480f*ChangeScaleY);
        addChild(CP, 99);
        
        runAction(CCSequence.actions(
            CCDelayTime.action(2.5f),
            CCCallFunc.action(this, "ClearPage6")
            ));  
        
        SQLite sqlite = new SQLite(CCDirector.sharedDirector().getActivity());
        SQLiteDatabase db = sqlite.getReadableDatabase();
        // This SetSQL call runs immediately, before ClearPage6, because the queued sequence only
        // fires later.
        sqlite.SetSQL(db, 3);
        db.close();
    }
    
    /**
     * Second half of a clear: it sets m_Clear to 2 so ccTouchesBegan reads the panel's three
     * buttons, draws the panel with the finishing count and score, and then stores results. SetSQL
     * is called with key 2, then with key 1 once for each line id whose colour is 0, meaning each
     * line traced in this run.
     */
    public void ClearPage6()
    {
        m_Clear = 2;     
        CCSprite ns = CCSprite.sprite("Clear.png");
        ns.setPosition(320f*ChangeScaleX, 480f*ChangeScaleY);   
        ns.setScaleX(ChangeScaleX);
        ns.setScaleY(ChangeScaleY);  
        addChild(ns, 89);
        
        HybridPrintNumber(m_EndTime, 4, (int)(265f*ChangeScaleX), (int)(570f*ChangeScaleY), 90);
        HybridPrintNumber(m_BestScore, 3, (int)(265f*ChangeScaleX), (int)(538f*ChangeScaleY), 90);
        
        SQLite sqlite = new SQLite(CCDirector.sharedDirector().getActivity());
        SQLiteDatabase db = sqlite.getReadableDatabase();
        sqlite.SetSQL(db, 2);
        for(int i=1; i<90; i++) if(Common.m_BarColor[i]==0 ) sqlite.SetSQL(db, 1, i);
        db.close();
    }
    
    /**
     * Scheduled every 0.1 seconds from the first accepted cell, and found by name, so it must keep
     * this name and float parameter. It draws before counting up, so the shown value trails the
     * counter by one tick. With m_reBar 2 it keeps counting but draws nothing.
     */
    public void PrintTimer(float dt){
        if(m_reBar != 2) HybridPrintNumber(m_PrintTime, 1, (int)(204f*ChangeScaleX), (int)(869f*ChangeScaleY), 11);
        m_PrintTime++;
    }
    
    /**
     * Returns the stage to its start without rebuilding the scene, and plays the fail sound unless
     * m_RetrySound is set. Only at m_Clear 0 does it restore the board: erased and marked cells go
     * back to 1, the layered cells are rebuilt from the constructor's tables, line colours return
     * from m_BarColorSave, and the board is redrawn. After that, the path state and the particles
     * are cleared.
     */
    public void ResetMap(){
        m_EndTime = m_PrintTime;
        m_PrintTime = 0;
        if(m_RetrySound == 0) Common.PlayFailSound();
        
        if(m_Clear==0){
            // Cells at 0 stay 0, and cells at 2 or 3 keep their value in this loop. The layer
            // loops below then rewrite every layered cell, including any that were peeled down to
            // 1.
            for(int a=0; a<5; a++){ for(int b=0; b<6; b++){
                if(Common.Board[a][b] == -1 || Common.Board[a][b] == -3 || Common.Board[a][b] == -2 || Common.Board[a][b] == -4 || Common.Board[a][b] == -5) Common.Board[a][b] = 1;
            }}
            
            if(Common.Cata>1){
                if(Common.Cata==2){
                for(int n=1001; n<1031; n++){
                    if((Common.NowStage<101 ? Common.LineCheck2(n) : Common.LineCheck200(n))==1){
                        int t = n-1001;
                        int y = t/5;
                        int x = t%5;
                        Common.Board[x][y] = 2;
                    }
                }}
                if(Common.Cata==3){  
                for(int n=1001; n<1031; n++){
                    if(Common.LineCheck3(n)==1){
                        int t = n-1001;
                        int y = t/5;
                        int x = t%5;
                        Common.Board[x][y] = 2;
                    }
                }      
                for(int n=2001; n<2031; n++){
                    if(Common.LineCheck3(n)==1){
                        int t = n-2001;
                        int y = t/5;
                        int x = t%5;
                        Common.Board[x][y] = 3;
                    }
                }
                }
            }
            // Colours must be restored before OneTouchPrint, because traced lines hold 0 and would
            // otherwise keep the traced image.
            for(int i=0; i<90; i++) Common.m_BarColor[i] = m_BarColorSave[i];
            OneTouchPrint(); 
            
            StartTouch = 0;
            PrevX = -1;
            PrevY = -1;
            // Particles are removed through a copy of ParBlockList so the list is not changed
            // while it is iterated.
            ArrayList<CCSprite> ListDelete = new ArrayList<CCSprite>();
            for(CCSprite nn : ParBlockList) ListDelete.add(nn);
            for(CCSprite nn : ListDelete) {ParBlockList.remove(nn); removeChild(nn, true);}
        }
    }
    
    /**
     * Tests whether design-space point (x,y) falls in cell (a,b) and, if the cell's state fits
     * clickType, takes one layer from it. clickType 1 accepts any positive cell to start a path,
     * while clickType -3 accepts only cells SearchNextBlock marked reachable (-3, -4, -5). On
     * success it zeroes the joining line, updates both cells, throws a particle, marks new
     * reachable cells and redraws. It always returns 0, so callers read m_Bclick instead.
     */
    public int BlockClick(float x, float y, int a, int b, int clickType)
    {
        int sx,ex;
        int sy,ey;
        // Hit boxes are per layout in the 640 by 960 space. Each one is narrower than the cell
        // pitch, for example 105 wide on a 163 pitch for 3 by 3, so a point hits at most one cell.
        if(MaxWidth==3 && MaxHeight==3){
            sx = a*163+105;
            ex = a*163+210;
            sy = 615-b*161;
            ey = 719-b*161;
        }else if(MaxWidth==3 && MaxHeight==4){
            sx = a*163+105;
            ex = a*163+210;
            sy = 675-b*163;
            ey = 784-b*163;
        }else if(MaxWidth==4 && MaxHeight==4){
            sx = a*142+58;
            ex = a*142+154;
            sy = 665-b*153;
            ey = 754-b*153;
        }else if(MaxWidth==4 && MaxHeight==5){ 
            sx = a*142+63;
            ex = a*142+151;
            sy = 695-b*136;
            ey = 786-b*136;
        }else if(MaxWidth==5 && MaxHeight==4){
            sx = a*122+37;
            ex = a*122+128;
            sy = 663-b*152;
            ey = 754-b*152;
        }else if(MaxWidth==5 && MaxHeight==5){
            sx = a*122+41;
            ex = a*122+130;
            sy = 687-b*136;
            ey = 775-b*136;
        }else if(MaxWidth==5 && MaxHeight==6){
            sx = a*122+35;
            ex = a*122+116;
            sy = 691-b*106;
            ey = 774-b*106;
        }else{
            sx = a*163+105;
            ex = a*163+210;
            sy = 615-b*161;
            ey = 719-b*161;
        }
        if (x >= sx && x <= ex && y >= sy && y <= ey){
            
            int run=0;  
            // clickType -3 matches -3 directly through the equality test below, and this extra
            // test lets it match the layered markers -4 and -5 too.
            if((Common.Board[a][b] == -4 || Common.Board[a][b] == -5) && clickType==-3) run=1;
            if(Common.Board[a][b] == clickType) run=1; 
            if(Common.Board[a][b] >1 && clickType==1) run=1; 
            if(run==1){
                Common.PlayBlockSound();
                // Only path moves clear a line. The ids follow the layout in OneTouchPrint, so
                // moving from (1,0) to (2,0) zeroes horizontal id 0*17+2 = 2.
                if(clickType < -2){
                    if(a-1 == PrevX && b == PrevY) Common.m_BarColor[b*17 + a] = 0; //왼쪽
                    if(a+1 == PrevX && b == PrevY) Common.m_BarColor[b*17 + (a+1)] = 0; //오른쪽 
                    if(a == PrevX &&  b-1 == PrevY) Common.m_BarColor[(b-1)*17 + a*3 + 5] = 0; //위
                    if(a == PrevX && b+1 == PrevY) Common.m_BarColor[b*17 + a*3 + 5] = 0; //아래
                    if(a+1 == PrevX &&  b-1 == PrevY) Common.m_BarColor[(b-1)*17 + a*3 + 7] = 0; //오른쪽 위
                    if(a+1 == PrevX && b+1 == PrevY) Common.m_BarColor[b*17 + a*3 + 6] = 0; //오른쪽 아래
                    if(a-1 == PrevX && b-1 == PrevY) Common.m_BarColor[(b-1)*17 + (a-1)*3 + 6] = 0; //왼쪽 위
                    if(a-1 == PrevX && b+1 == PrevY) Common.m_BarColor[b*17 + (a-1)*3 + 7] = 0; //왼쪽 아래
                }
                m_Bclick++;
                if(m_Moving>0) m_Moving++;
                StartTouch = 1;
                // Taking a cell peels one layer. A single layer (1 or -3) becomes -1, two layers
                // (2 or -4) become 1, and three layers (3 or -5) become 2.
                if(Common.Board[a][b] == -3) Common.Board[a][b] = -1;
                else if(Common.Board[a][b] == -4) Common.Board[a][b] = 1;
                else if(Common.Board[a][b] == -5) Common.Board[a][b] = 2;
                else if(Common.Board[a][b] == 1) Common.Board[a][b] = -1;
                else if(Common.Board[a][b] == 2) Common.Board[a][b] = 1;
                else if(Common.Board[a][b] == 3) Common.Board[a][b] = 2;
                // The previous cell drops from -1 to -2 if it was fully erased, so only the
                // current cell ever holds -1, and OneTouchPrint hides untraced lines that touch a
                // -2 cell.
                if(PrevX>-1 && PrevY>-1){ if(Common.Board[PrevX][PrevY] == -1) Common.Board[PrevX][PrevY] = -2; }
                // The particle takes the colour of the layer just removed. A cell now at -1 lost
                // its base layer, at 1 its second layer, and at 2 its third.
                if(Common.Board[a][b] == -1) BlockPaticle(a, b, m_BlockColor[b*5+a]);
                if(Common.Board[a][b] == 1) BlockPaticle(a, b, m_BlockColor2[b*5+a]);
                if(Common.Board[a][b] == 2) BlockPaticle(a, b, m_BlockColor3[b*5+a]);
                // SearchNextBlock must update the markers before OneTouchPrint draws them, and
                // PrevX and PrevY are set last because the line lookup above needs their old
                // values.
                SearchNextBlock(a, b);
                OneTouchPrint();
                PrevX = a;
                PrevY = b;
            }
        }
        return 0;
    }
    
    /**
     * Marks the neighbours of (a,b) that can be taken next. It first turns every old marker back
     * into its positive layer count. Then, for each of the eight neighbours that still has layers,
     * it checks the id of the joining line, and if the line exists it stores -value-2, so 1
     * becomes -3, 2 becomes -4 and 3 becomes -5.
     */
    public void SearchNextBlock(int a, int b)
    {
        // Old markers are restored over the whole 5 by 6 area. The a and b bounds in the tests
        // below keep lookups inside it, and cells outside the current grid hold 0, so they fail
        // the positive test.
        for(int i=0; i<5; i++){
            for(int j=0; j<6; j++){
                if(Common.Board[i][j] == -3) Common.Board[i][j] = 1;
                if(Common.Board[i][j] == -4) Common.Board[i][j] = 2;
                if(Common.Board[i][j] == -5) Common.Board[i][j] = 3;
            }
        }
        //오른쪽
        if(a<4 && Common.Board[a+1][b]>0) {
            if(Common.Cata == 1){
                // The right neighbour uses horizontal id b*17+a+1. For example, from (1,2) it is
                // 36, the line joining (1,2) and (2,2).
                if(Common.NowStage<101) {if(Common.LineCheck(b*17+(a+1)) == 1) Common.Board[a+1][b] = -Common.Board[a+1][b]-2;}
                else {if(Common.LineCheck100(b*17+(a+1)) == 1) Common.Board[a+1][b] = -Common.Board[a+1][b]-2;}
            }
            if(Common.Cata == 2){
                if(Common.NowStage<101) {if(Common.LineCheck2(b*17+(a+1)) == 1) Common.Board[a+1][b] = -Common.Board[a+1][b]-2;}
                else {if(Common.LineCheck200(b*17+(a+1)) == 1) Common.Board[a+1][b] = -Common.Board[a+1][b]-2;}
            }
            if(Common.Cata == 3){
                if(Common.LineCheck3(b*17+(a+1)) == 1) Common.Board[a+1][b] = -Common.Board[a+1][b]-2;
            }
        }
        //왼쪽
        if(a>0 && Common.Board[a-1][b]>0) {
            if(Common.Cata == 1){
                // The left neighbour uses horizontal id b*17+a, the line whose right end is (a,b).
                if(Common.NowStage<101) {if(Common.LineCheck(b*17+a) == 1) Common.Board[a-1][b] = -Common.Board[a-1][b]-2;}
                else {if(Common.LineCheck100(b*17+a) == 1) Common.Board[a-1][b] = -Common.Board[a-1][b]-2;}
            }
            if(Common.Cata == 2){
                if(Common.NowStage<101) {if(Common.LineCheck2(b*17+a) == 1) Common.Board[a-1][b] = -Common.Board[a-1][b]-2;}
                else {if(Common.LineCheck200(b*17+a) == 1) Common.Board[a-1][b] = -Common.Board[a-1][b]-2;}
            }
            if(Common.Cata == 3){
                if(Common.LineCheck3(b*17+a) == 1) Common.Board[a-1][b] = -Common.Board[a-1][b]-2;
            }
        }
        //아래
        if(b<5 && Common.Board[a][b+1]>0) {
            if(Common.Cata == 1){
                // The cell below uses id b*17+a*3+5. From (1,0) that is 8, the vertical line
                // OneTouchPrint draws under column 1.
                if(Common.NowStage<101) {if(Common.LineCheck(b*17+a*3+5) == 1) Common.Board[a][b+1] = -Common.Board[a][b+1]-2;}
                else {if(Common.LineCheck100(b*17+a*3+5) == 1) Common.Board[a][b+1] = -Common.Board[a][b+1]-2;}
            }
            if(Common.Cata == 2){
                if(Common.NowStage<101) {if(Common.LineCheck2(b*17+a*3+5) == 1) Common.Board[a][b+1] = -Common.Board[a][b+1]-2;}
                else {if(Common.LineCheck200(b*17+a*3+5) == 1) Common.Board[a][b+1] = -Common.Board[a][b+1]-2;}
            }
            if(Common.Cata == 3){
                if(Common.LineCheck3(b*17+a*3+5) == 1) Common.Board[a][b+1] = -Common.Board[a][b+1]-2;
            }
        }
        //위
        if(b>0 && Common.Board[a][b-1]>0) {
            if(Common.Cata == 1){
                // The cell above uses the vertical id of row b-1, which is the line running down
                // from (a,b-1) into (a,b).
                if(Common.NowStage<101) {if(Common.LineCheck((b-1)*17+a*3+5) == 1) Common.Board[a][b-1] = -Common.Board[a][b-1]-2;}
                else {if(Common.LineCheck100((b-1)*17+a*3+5) == 1) Common.Board[a][b-1] = -Common.Board[a][b-1]-2;}
            }
            if(Common.Cata == 2){
                if(Common.NowStage<101) {if(Common.LineCheck2((b-1)*17+a*3+5) == 1) Common.Board[a][b-1] = -Common.Board[a][b-1]-2;}
                else {if(Common.LineCheck200((b-1)*17+a*3+5) == 1) Common.Board[a][b-1] = -Common.Board[a][b-1]-2;}
            }
            if(Common.Cata == 3){
                if(Common.LineCheck3((b-1)*17+a*3+5) == 1) Common.Board[a][b-1] = -Common.Board[a][b-1]-2;
            }
        }
        //오른쪽 위
        if(a<4 && b>0 && Common.Board[a+1][b-1]>0) {
            if(Common.Cata == 1){
                // The up-right neighbour uses (b-1)*17+a*3+7, the down-left line that starts at
                // (a+1,b-1) and ends at (a,b).
                if(Common.NowStage<101) {if(Common.LineCheck((b-1)*17+a*3+7) == 1) Common.Board[a+1][b-1] = -Common.Board[a+1][b-1]-2;}
                else {if(Common.LineCheck100((b-1)*17+a*3+7) == 1) Common.Board[a+1][b-1] = -Common.Board[a+1][b-1]-2;}
            }
            if(Common.Cata == 2){
                if(Common.NowStage<101) {if(Common.LineCheck2((b-1)*17+a*3+7) == 1) Common.Board[a+1][b-1] = -Common.Board[a+1][b-1]-2;}
                else {if(Common.LineCheck200((b-1)*17+a*3+7) == 1) Common.Board[a+1][b-1] = -Common.Board[a+1][b-1]-2;}
            }
            if(Common.Cata == 3){
                if(Common.LineCheck3((b-1)*17+a*3+7) == 1) Common.Board[a+1][b-1] = -Common.Board[a+1][b-1]-2;
            }
        }
        //왼쪽 위
        if(a>0 && b>0 && Common.Board[a-1][b-1]>0) {
            if(Common.Cata == 1){
                // The up-left neighbour uses (b-1)*17+(a-1)*3+6, the down-right line from
                // (a-1,b-1) to (a,b).
                if(Common.NowStage<101) {if(Common.LineCheck((b-1)*17+ (a-1)*3+6) == 1) Common.Board[a-1][b-1] = -Common.Board[a-1][b-1]-2;}
                else {if(Common.LineCheck100((b-1)*17+ (a-1)*3+6) == 1) Common.Board[a-1][b-1] = -Common.Board[a-1][b-1]-2;}
            }
            if(Common.Cata == 2){
                if(Common.NowStage<101) {if(Common.LineCheck2((b-1)*17+ (a-1)*3+6) == 1) Common.Board[a-1][b-1] = -Common.Board[a-1][b-1]-2;}
                else {if(Common.LineCheck200((b-1)*17+ (a-1)*3+6) == 1) Common.Board[a-1][b-1] = -Common.Board[a-1][b-1]-2;}
            }
            if(Common.Cata == 3){
                if(Common.LineCheck3((b-1)*17+ (a-1)*3+6) == 1) Common.Board[a-1][b-1] = -Common.Board[a-1][b-1]-2;
            }
        }
        //오른쪽 아래
        if(a<4 && b<5 && Common.Board[a+1][b+1]>0) {
            if(Common.Cata == 1){
                // The down-right neighbour uses b*17+a*3+6, the line from (a,b) to (a+1,b+1).
                if(Common.NowStage<101) {if(Common.LineCheck(b*17+a*3+6) == 1) Common.Board[a+1][b+1] = -Common.Board[a+1][b+1]-2;}
                else {if(Common.LineCheck100(b*17+a*3+6) == 1) Common.Board[a+1][b+1] = -Common.Board[a+1][b+1]-2;}
            }
            if(Common.Cata == 2){
                if(Common.NowStage<101) {if(Common.LineCheck2(b*17+a*3+6) == 1) Common.Board[a+1][b+1] = -Common.Board[a+1][b+1]-2;}
                else {if(Common.LineCheck200(b*17+a*3+6) == 1) Common.Board[a+1][b+1] = -Common.Board[a+1][b+1]-2;}
            }
            if(Common.Cata == 3){
                if(Common.LineCheck3(b*17+a*3+6) == 1) Common.Board[a+1][b+1] = -Common.Board[a+1][b+1]-2;
            }
        }
        //왼쪽 아래
        if(a>0 && b<5 && Common.Board[a-1][b+1]>0) {
            if(Common.Cata == 1){
                // The down-left neighbour uses b*17+(a-1)*3+7, the line from (a,b) to (a-1,b+1).
                if(Common.NowStage<101) {if(Common.LineCheck(b*17+(a-1)*3+7) == 1) Common.Board[a-1][b+1] = -Common.Board[a-1][b+1]-2;}
                else {if(Common.LineCheck100(b*17+(a-1)*3+7) == 1) Common.Board[a-1][b+1] = -Common.Board[a-1][b+1]-2;}
            }
            if(Common.Cata == 2){
                if(Common.NowStage<101) {if(Common.LineCheck2(b*17+(a-1)*3+7) == 1) Common.Board[a-1][b+1] = -Common.Board[a-1][b+1]-2;}
                else {if(Common.LineCheck200(b*17+(a-1)*3+7) == 1) Common.Board[a-1][b+1] = -Common.Board[a-1][b+1]-2;}
            }
            if(Common.Cata == 3){
                if(Common.LineCheck3(b*17+(a-1)*3+7) == 1) Common.Board[a-1][b+1] = -Common.Board[a-1][b+1]-2;
            }
        }
    }
    
    /**
     * Throws a copy of the removed layer off the board. It places a block at the cell's position
     * using the same spacing table as OneTouchPrint, then spins it while it jumps 1000 design
     * pixels downward with a random sideways shift. It also overwrites changeValueX and
     * changeValueY with that table's values. The sprite stays in ParBlockList until ResetMap
     * removes it.
     */
    public void BlockPaticle(float a, float b, int colorId){
        if(colorId == 0) colorId = 1;
        CCSprite c_b1 = CCSprite.sprite("Block"+colorId+".png");
        c_b1.setAnchorPoint(0.5f, 0.5f);
        ///////////////////////////////// 공통
        int space = 52;
        int spaceY = 52;
        float newScale = 1.3f;
        
        if(MaxWidth==3 && MaxHeight==3){
            space = 162;
            spaceY = 162;
            newScale = 1.6f;
        }
        if(MaxWidth==3 && MaxHeight==4){
            space = 162;
            spaceY = 162;
            newScale = 1.6f;
            changeValueY = -20;
        }

        if(MaxWidth==4 && MaxHeight==4){
            space = 142;
            spaceY = 152;
            newScale = 1.4f;
            changeValueX = -40;
            changeValueY = -40;
        }
        if(MaxWidth==4 && MaxHeight==5){
            space = 142;
            spaceY = 136;
            newScale = 1.4f;
            changeValueX = -40;
            changeValueY = -8;
        }

        if(MaxWidth==5 && MaxHeight==4){
            space = 122;
            spaceY = 152;
            newScale = 1.3f;
            changeValueX = -40;
            changeValueY = -40;
        }
        if(MaxWidth==5 && MaxHeight==5){
            space = 122;
            spaceY = 136;
            newScale = 1.3f;
            changeValueX = -40;
            changeValueY = -20;
        }
        if(MaxWidth==5 && MaxHeight==6){
            space = 122;
            spaceY = 106;
            newScale = 1.2f;
            changeValueX = -50;
            changeValueY = -20;
        }
        c_b1.setPosition(((a+1)*space+5+changeValueX)*ChangeScaleX, (750-spaceY*b+changeValueY)*ChangeScaleY);
        c_b1.setScaleX(newScale*ChangeScaleX);
        c_b1.setScaleY(newScale*ChangeScaleY);
        addChild(c_b1, 11);
        ParBlockList.add(c_b1);
        
        // The duration is one of 0.5, 0.7 or 0.9 seconds, each chosen with equal chance.
        int t_randSpeed = (int)(Math.random() * 3);
        float randSpeed = 0;
        if(t_randSpeed == 0) randSpeed = 0.5f;
        if(t_randSpeed == 1) randSpeed = 0.7f;
        if(t_randSpeed == 2) randSpeed = 0.9f;
        
        CCRotateTo move1;
        // Rotating to plus or minus 4500 degrees within that time gives 12.5 full turns, with the
        // direction picked at random.
        if((int)(Math.random() * 2) == 0) move1 = CCRotateTo.action(randSpeed, 4500);
        else move1 = CCRotateTo.action(randSpeed, -4500);
            
        // The arc height is 200 to 450 design pixels and the sideways shift runs from -200 up to
        // 400*ChangeScaleX-200, both scaled to the display.
        int randHeight = (int)((Math.random() * 250 + 200)*ChangeScaleY);
        int randDir = (int)(Math.random()*(400*ChangeScaleX));
            
        CCJumpBy jb = CCJumpBy.action(randSpeed, CGPoint.ccp(randDir-200, -1000*ChangeScaleY), randHeight, 1);
        CCSpawn action = CCSpawn.actions(move1, jb);
        c_b1.runAction(action);
    }
    
    /**
     * Draws num as digits cut from ScoreNumber.png, most significant first, each digit d taken
     * from the 52-pixel frame at x = d*52. kind 1 clears and tracks sprites in TimerList and adds
     * a dot, kind 2 only tracks, kind 3 spaces digits 15 pixels apart instead of 20, and kind 4
     * adds an untracked dot. Sprites of kinds 3 and 4 are never removed here.
     */
    public void HybridPrintNumber(int num, int kind, int posX, int posY, int z)
    {
        if(kind==1)
        {
            ArrayList<CCSprite> ListDelete = new ArrayList<CCSprite>();
            for(CCSprite nn : TimerList) ListDelete.add(nn);
            for(CCSprite nn : ListDelete) {TimerList.remove(nn); removeChild(nn, true);}

        }
        int tmp = num;
        int jNum = 0;
        CCSprite numSprite;
        // Counts digits up to 10. A value of 0 or below leaves the count at 0, and the line after
        // the loop raises it to one digit.
        for(int i=0; i<10; i++)
        {
            if(tmp > 0)
            {
                tmp = tmp / 10;
                jNum++;
            }
        }
        if(jNum == 0) jNum = 1;
        int je = 1;
        // je starts at 10 to the power of digits minus 1. For 305 it is 100, so the loop emits 3,
        // then 0 from 5 / 10, then 5.
        for(int j=1; j<jNum; j++) je *= 10;
        for(int j=0; j<jNum; j++)
        {
            int tn = num/je;
            num %= je;
            numSprite = CCSprite.sprite("ScoreNumber.png", CGRect.make(tn*52, 0, 52, 52));
            numSprite.setAnchorPoint(0f, 0f);
            if(kind==3) numSprite.setPosition(posX+j*15*ChangeScaleX, posY);
            else numSprite.setPosition(posX+j*20*ChangeScaleX, posY);
            numSprite.setScaleY(ChangeScaleY);
            numSprite.setScaleX(ChangeScaleX);
            addChild(numSprite, z);
            if(kind==2 || kind==1) TimerList.add(numSprite);
            je /= 10;
        }
        // The dot's position is computed from the digit count, so it moves with the number's
        // length, and it is added only for two or more digits.
        if(kind==1 && jNum>1){
            numSprite = CCSprite.sprite("Dot.png");
            numSprite.setPosition(posX+jNum*(19f*ChangeScaleY)+-8f*ChangeScaleX, posY+-12f*ChangeScaleY+24f*ChangeScaleY);
            addChild(numSprite, z);
            TimerList.add(numSprite);
        }
        if(kind==4 && jNum>1){
            numSprite = CCSprite.sprite("Dot.png");
            numSprite.setPosition(posX+jNum*(19f*ChangeScaleY)+-8f*ChangeScaleX, posY+-12f*ChangeScaleY+24f*ChangeScaleY);
            addChild(numSprite, z);
        }
    }
    
    /**
     * Redraws the counter next to the hint icon: one leading frame from HaveNumber.png at x 0,
     * then each digit d from the frame at (d+1)*20+1, so digit 3 uses x 81. Digits are spaced 18
     * design pixels apart. The old sprites in HintList are removed first, so repeated calls
     * replace the counter instead of stacking it.
     */
    public void PrintHintCount(int num, int posX, int posY)
    {
        ArrayList<CCSprite> ListDelete = new ArrayList<CCSprite>();
        for(CCSprite nn : HintList) ListDelete.add(nn);
        for(CCSprite nn : ListDelete) {HintList.remove(nn); removeChild(nn, true);}
        
        CCSprite numSprite = CCSprite.sprite("HaveNumber.png", CGRect.make(0, 0, 20, 20));
        numSprite.setPosition(posX*ChangeScaleX, posY*ChangeScaleY);
        numSprite.setScaleX(ChangeScaleX);
        numSprite.setScaleY(ChangeScaleY);
        HintList.add(numSprite);
        addChild(numSprite, 3);
        
        
        int tmp = num;
        int jNum = 0;
        
        for(int i=0; i<10; i++)
        {
            if(tmp > 0)
            {
                tmp = tmp / 10;
                jNum++;
            }
        }
        
        if(jNum == 0) jNum = 1;
        int je = 1;
        for(int j=1; j<jNum; j++) je *= 10;
        
        for(int j=0; j<jNum; j++)
        {
            int tn = num/je;
            num %= je;
            numSprite = CCSprite.sprite("HaveNumber.png", CGRect.make((tn+1)*20+1, 0, 20, 20));
            numSprite.setPosition(((j+1)*18+posX)*ChangeScaleX, posY*ChangeScaleY);
            numSprite.setScaleX(ChangeScaleX);
            numSprite.setScaleY(ChangeScaleY);
            this.addChild(numSprite, 3);
            HintList.add(numSprite);
            je /= 10;
        }
    }  

    /**
     * Handles touch-down for single-pointer touches only. Overlays claim the touch in a fixed
     * order (ShopMenu, s_Notice, hint button, reset button, s_Exit), and only when none does can
     * the touch reach the clear panel or the board. On the board, the first hit starts a path and
     * the timer, later touches extend it, and two quick misses in a row reset it.
     */
    @Override
    public boolean ccTouchesBegan(MotionEvent event){
        // Event times are in milliseconds. TapGap is the gap since the previous touch down and feeds
        // the double-tap reset below.
        TapGap = (event.getEventTime() - TapTime);
        TapTime = event.getEventTime();
        if(event.getPointerCount()<=1){
            // The screen point is converted to GL space and then scaled to 640 by 960, the space
            // every hit test uses. On a display 1080 pixels wide, x = 540 becomes 320.
            CGPoint convertedLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
            CGSize winSize = CCDirector.sharedDirector().displaySize();
            float x = ((640f / winSize.width) * convertedLocation.x);
            float y = ((960f / winSize.height) * convertedLocation.y);
            touch_Start = 1;
            ClickBlock = 0;
            
            // The close area hides ShopMenu. The two bands set Common.NowPageActive to 7 or 8 and
            // leave ShopMenu visible.
            if(ShopMenu.getVisible()){
                if(x>516 && x<589 && y>646 && y<706) ShopMenu.setVisible(false);
                if(x>85 && x<550){
                    if(y>524 && y<645) Common.NowPageActive = 7;
                    if(y>406 && y<524) Common.NowPageActive = 8;
                }
            }else if(Common.NowStage < 4 && Common.Cata == 1 && s_Notice.getVisible()){
                // notice is closed on touch end
            }else if(x<122 && y>862){
                // hint button is handled on touch end
            }else{ 
                // The button at the right edge between y 785 and 876 stops the timer and calls
                // ResetMap in any state, though ResetMap only restores the board when m_Clear is
                // 0.
                if(x>536 && y<876 && y>785) {
                    unschedule("PrintTimer");
                    ResetMap();
                }else
                if(s_Exit.getVisible())
                {
                    if(x<320){
                        Common.PrePage = 4;
                        Common.NextPage = 3;
                    }else
                    {
                        s_Exit.setVisible(false);
                        if(Common.CountryCode==2 || Common.CountryCode==3) Alert_YesNo.setVisible(false);
                    }
                    
                }else{
                    // This button only opens s_Exit. The dialog's own taps are handled by the
                    // branch above on the next touch-down.
                    if(x>536 && y>876){
                        s_Exit.setVisible(true);
                        if(Common.CountryCode==2 || Common.CountryCode==3) Alert_YesNo.setVisible(true);
                    }
                    // While s_Retry or HintError is visible, clear-panel and board taps are
                    // ignored.
                    if(!s_Retry.getVisible() && !HintError.getVisible()){
                        // Three clear-panel buttons sit between y 422 and 539. The right one,
                        // before stage 240, slides the layer one screen left over 1 second,
                        // advances NowStage and sets NextPage 5. From stage 240 on it leaves like
                        // the left one.
                        if(m_Clear == 2){
                            if(y>422 && y<539){
                                if(x>113 && x<243){
                                    Common.PrePage = 4;
                                    Common.NextPage = 3;
                                }else if(x>243 && x<394){
                                    Common.PrePage = 4;
                                    Common.NextPage = 4;
                                }else if(x>394 && x<540 && Common.NowStage<240){ 
                                    m_Clear = 3;
                                    Common.PrePage = 5;
                                    CCMoveTo actions = CCMoveTo.action(1f, CGPoint.ccp(-640*ChangeScaleX, 0));
                                    runAction(actions);
                                    Common.NowStage++;
                                    Common.NextPage = 5;
                                }else if(x>394 && x<540 && Common.NowStage>239){ 
                                    Common.PrePage = 4;
                                    Common.NextPage = 3;
                                }
                            }
                        }else{
                            
                            // Any positive cell may start a path. On a hit the timer starts with
                            // 0.1-second ticks, and m_Moving begins counting this touch's cells.
                            if(StartTouch==0 && m_Clear==0){
                                m_Bclick = 0;
                                for(int a=0; a<5; a++){
                                    for(int b=0; b<6; b++){
                                        BlockClick(x, y, a, b, 1);
                                    }
                                }
                                if(m_Bclick>0) {
                                    m_Moving = 1;
                                    m_MissCount = 0;
                                    schedule("PrintTimer", 0.1f);
                                }
                            }
                            // Later taps must hit a reachable cell. m_MissCount counts touches in a
                            // row that hit none.
                            if(StartTouch==1){
                                // On the touch that starts a path, this block runs as well,
                                // because BlockClick has just set StartTouch to 1. The started
                                // cell is no longer a reachable marker, so that touch counts one
                                // miss.
                                m_Bclick = 0;
                                for(int a=0; a<5; a++){
                                    for(int b=0; b<6; b++){
                                        BlockClick(x, y, a, b, -3);
                                    }
                                }
                                if(m_Bclick == 0) m_MissCount++;
                                else m_MissCount=0;
                                
                            }
                            // A touch less than 300 ms after the previous one, with two or more
                            // misses in a row, resets the board, as with a quick double tap away
                            // from the reachable cells.
                            if(TapGap < 300 && m_MissCount > 1) {
                                m_MissCount=0;
                                unschedule("PrintTimer");
                                ResetMap();
                            }                        
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Dragging extends the path through reachable cells only, using clickType -3. Nothing happens
     * before the first cell is taken or after a clear. If the drag began with the path's first
     * cell, each cell taken raises m_Moving.
     */
    @Override
    public boolean ccTouchesMoved(MotionEvent event){
        CGPoint convertedLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
        CGSize winSize = CCDirector.sharedDirector().displaySize();
        float x = ((640f / winSize.width) * convertedLocation.x);
        float y = ((960f / winSize.height) * convertedLocation.y);
        if(m_Clear<=0){
            
            if(StartTouch==1){
                for(int a=0; a<5; a++){
                    for(int b=0; b<6; b++){
                        BlockClick(x, y, a, b, -3);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Handles touch-up. It closes s_Notice (starting the hand on stage 1), answers HintError, uses
     * hints, answers s_Retry, and checks whether the path has no move left or whether the first
     * drag ended before a clear.
     */
    @Override
    public boolean ccTouchesEnded(MotionEvent event){
        CGPoint convertedLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
        CGSize winSize = CCDirector.sharedDirector().displaySize();
        float x = ((640f / winSize.width) * convertedLocation.x);
        float y = ((960f / winSize.height) * convertedLocation.y);
        
        // The stage and Cata tests come first so that s_Notice is read only when it was created.
        if(Common.NowStage < 4 && Common.Cata == 1 && s_Notice.getVisible()){
            s_Notice.setVisible(false);
            if(!s_Retry.getVisible()){
                if(Common.NowStage==1 && Common.Cata==1) MoveFinger();
            }
        }else if(HintError.getVisible()){
            
            if(x<320) HintError.setVisible(false);
            if(x>320){
                HintError.setVisible(false);
                ShopMenu.setVisible(true);
            }
            
        }else{
            // The hint button acts here rather than on touch-down. Each use calls SetSQL(db, 5,
            // -1), redraws the counter, and redraws the board so the next marker appears. At
            // m_HintTime 7 further taps do nothing, and when GetSQL(db, 9) is 0 HintError appears
            // instead.
            if(x<122 && y>862){
                SQLite sqlite = new SQLite(CCDirector.sharedDirector().getActivity());
                SQLiteDatabase db = sqlite.getReadableDatabase();
                if(sqlite.GetSQL(db, 9)>0){
                    if(m_HintTime < 7) {
                        Common.PlayHintSound();
                        m_HintTime++;
                        sqlite.SetSQL(db, 5, -1);
                        PrintHintCount(sqlite.GetSQL(db, 9), 60, 880);
                        OneTouchPrint();
                    }
                }else{
                    HintError.setVisible(true);
                } 
                db.close();
            }else{       
                // A touch at or above y 800, or exactly at x 320, closes the panel without
                // changing m_reBar. The first board draw happens here through ResetMap, with the
                // fail sound muted.
                if(s_Retry.getVisible()){
                    if(x<320 && y<800) m_reBar = 1;
                    else if(x>320 && y<800) m_reBar = 2;
                    s_Retry.setVisible(false);
                    if(Common.CountryCode==2 || Common.CountryCode==3) Alert_YesNo.setVisible(false);
                    if(Common.Cata == 1 && Common.NowStage==1) MoveFinger();
                    m_RetrySound = 1;
                    ResetMap();
                    m_RetrySound = 0;
                }
                // StartTouch 2 was set by an earlier touch-up once no reachable cell remained, so
                // the touch after a dead end resets the board.
                if(StartTouch==2){
                    ResetMap();
                }
                int chk = 0;
                // chk counts reachable markers. If none remain while a path is active and the
                // stage is not cleared, the timer stops and StartTouch becomes 2.
                for(int a=0; a<5; a++){ for(int b=0; b<6; b++) if(Common.Board[a][b] < -2) chk++; }
                if(chk==0 && StartTouch==1 && m_Clear==0){
                    unschedule("PrintTimer");
                    StartTouch = 2;
                }
                // A path that took more than its first cell within the starting touch must be
                // finished in that same touch, or lifting the finger resets the board. Since
                // m_Moving is zeroed on every touch-up, later touches never trigger this.
                if(StartTouch>0 && m_Moving>1 && m_Clear==0) {
                    m_Moving = 0;
                    unschedule("PrintTimer");
                    ResetMap();
                    return true;
                }m_Moving = 0;
            }
        }
        return true;
    }
}
