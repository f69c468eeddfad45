/*
 * Stores game progress in a local SQLite database. A one-row Option table holds the unlocked stage
 * for each chapter, the score, the nick and comment, and the sound, hint and purchase values.
 * StageData1–3 hold per-stage bar and best-time rows. Most methods choose their table or column
 * from the globals Common.Cata and Common.NowStage, so callers must set those first. GetSQL and
 * the two SetSQL overloads switch on an integer code to build one query each, and single-value
 * reads fall back to 0, or a space for text, when the query finds no row.
 */
package com.zenmerex.EraserBlock;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class SQLite extends SQLiteOpenHelper {
	public SQLite(Context context) {
		// Opens EraserBlock.db at schema version 1; raising this number makes the helper call
		// onUpgrade on the next open.
		super(context, "EraserBlock.db", null, 1);  
	}

	@Override
	public void onCreate(SQLiteDatabase db) {	
	    // Reads take the first row and updates have no WHERE clause, so Option is meant to hold
	    // exactly one row, which setFirstInput supplies.
	    db.execSQL("CREATE TABLE IF NOT EXISTS Option (MaxStage INTEGER,MaxStage2 INTEGER,MaxStage3 INTEGER,"
				+ "Version INTEGER,MyScore INTEGER,Nick TEXT,Comment TEXT ,SoundCheck INTEGER,Hint INTEGER,ServerVersion INTEGER,AD INTEGER,FirstCheck INTEGER,ADBuy INTEGER,HintBuy INTEGER)");

		// The three StageData tables share one layout, and chapters 1–3 map to them. A stage can
		// have several rows: unfinished ones with BestTime 0, and a finished one carrying its time
		// and score.
		db.execSQL("CREATE TABLE IF NOT EXISTS StageData1 (Stage INTEGER,Bar INTEGER,BestTime INTEGER,Score INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS StageData2 (Stage INTEGER,Bar INTEGER,BestTime INTEGER,Score INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS StageData3 (Stage INTEGER,Bar INTEGER,BestTime INTEGER,Score INTEGER)");
	}
	public void setFirstInput(SQLiteDatabase db)
	{
		// Inserts the default Option row: stage 1 unlocked in each chapter, Hint 5 and SoundCheck
		// 1. The quoted numbers are stored as integers through column affinity. Calling this again
		// adds a second row, which every unfiltered UPDATE would then change too.
		db.execSQL("INSERT INTO Option (MaxStage,MaxStage2,MaxStage3,Version,MyScore,Nick,Comment,SoundCheck,Hint,ServerVersion,AD,FirstCheck,ADBuy,HintBuy)"
		+ " VALUES('1','1','1','102','0',' '," +
		"' ','1','5','100','0','1','0','0')");
	}
	
	public int GetSQL(SQLiteDatabase db , int value)
	{
		String q = "";
		int result = 0;
		Cursor cur;
		
		String CataStage  = "";
		
		if (Common.Cata  ==1) CataStage = "StageData1" ; 
		if (Common.Cata == 2) CataStage = "StageData2"; 
		if (Common.Cata  == 3) CataStage = "StageData3"; 
	
		// Code 2 sets Common.m_BarColor to 0 at the index held in each Bar row of the current
		// stage. The result becomes 1 only with at least two rows, because it is set inside the
		// loop that runs after the first row.
		if (value ==2)
		{   
			q = "SELECT Bar FROM "+CataStage+" where Stage = "+Common.NowStage;
			cur = db.rawQuery(q,null);
			if (cur.getCount() == 0){
				cur.close();
			}
			else{
				cur.moveToFirst();
				Common.m_BarColor[cur.getInt(0)] = 0 ;
				while(cur.moveToNext())
				{
					result =1  ;
					Common.m_BarColor[cur.getInt(0)] = 0 ;
				}
				
				cur.close();
			}
		}
		else if (value == 5)
		{
			result = 0;
			// Code 5 sums Score over finished stages (BestTime > 0) of the three chapters, e.g.
			// 10 + 20 in StageData1 and 5 in StageData2 gives 35.
			q = "SELECT Score FROM StageData1 where BestTime > 0"; 
			cur = db.rawQuery(q,null);
			if (cur.getCount() == 0){
				cur.close();
			} 
			else
			{
				cur.moveToFirst();
				result = cur.getInt(0);
				while (cur.moveToNext())
				{
					result = result + cur.getInt(0);
				}
				cur.close();
			}

			q = "SELECT Score FROM StageData2 where BestTime > 0"; 
			cur = db.rawQuery(q,null);
			if (cur.getCount() == 0){
				cur.close();
			} 
			else
			{
				cur.moveToFirst();
				result = result + cur.getInt(0);
				while (cur.moveToNext())
				{
					result = result + cur.getInt(0);
				}
				cur.close();
			}

			q = "SELECT Score FROM StageData3 where BestTime > 0"; 
			cur = db.rawQuery(q,null);
			if (cur.getCount() == 0){
				cur.close();
			} 
			else
			{
				cur.moveToFirst();
				result = result + cur.getInt(0);
				while (cur.moveToNext())
				{
					result = result + cur.getInt(0);
				}
				cur.close();
			}
			
				// The total is stored in Option.MyScore as well as returned.
				q ="UPDATE Option SET MyScore = "+result;
			db.execSQL(q);
		}
		else // MaxStage  및 BestTime 후  처리	
		{
			// The remaining codes each select one column and return the first row's integer. Code
			// 4 reads the unlocked stage of the current chapter, while codes 12, 7 and 8 read
			// chapters 1, 2 and 3 whatever Common.Cata is.
			if (value ==6)
			{
				q = "SELECT MyScore  FROM Option";
			}		
			if (value ==10)
			{
				q = "SELECT ServerVersion  FROM Option";
			}
			
			if (value ==9)
			{
				q = "SELECT Hint  FROM Option";
			}
			
			
			if (value ==11)
			{
				q = "SELECT AD  FROM Option";
			}
			
			if (value == 3)
			{
				// Best time of the current stage; when the stage has several rows, only the first
				// one returned counts.
				q = "SELECT BestTime FROM "+CataStage+ " where Stage ="+Common.NowStage;
			}

			if (value == 4)
			{
				if (Common.Cata == 1)
					q = "SELECT MaxStage  FROM Option"; 
				if (Common.Cata == 2)
					q = "SELECT MaxStage2  FROM Option"; 
				if (Common.Cata == 3)
					q = "SELECT MaxStage3  FROM Option"; 
			}

			if (value == 12)
			{

					q = "SELECT MaxStage  FROM Option"; 
			}

			if (value == 7)
			{
				q = "SELECT MaxStage2  FROM Option"; 
			}
			
			if (value == 8)
			{

					q = "SELECT MaxStage3  FROM Option"; 
			}
			
			if (value == 13)
			{

					q = "SELECT SoundCheck FROM Option"; 
			}
			
			if (value == 14)
			{

					q = "SELECT Version FROM Option"; 
			}
			
			if (value == 15)
			{

					q = "SELECT ADBuy FROM Option"; 
			}
			
			if (value == 16)
			{

					q = "SELECT HintBuy FROM Option"; 
			}

			cur = db.rawQuery(q,null);
			if (cur.getCount() == 0){
				cur.close();
			}
			else{
				cur.moveToFirst();
				result = cur.getInt(0);
				cur.close();
			}
		}
		
		return result;
	}
	
	/**
	 * Single-argument updates: code 3 unlocks the next stage, code 2 drops unfinished rows and
	 * code 7 sets AD. Any other code leaves q empty, so nothing runs.
	 */
	public void SetSQL(SQLiteDatabase db , int value)
	{
		String q = "";
		
		String CataStage  = "";
		
		if (Common.Cata  ==1) CataStage = "StageData1" ; 
		if (Common.Cata == 2) CataStage = "StageData2"; 
		if (Common.Cata  == 3) CataStage = "StageData3"; 
		
		if (Common.Cata==1)
		{
			if (value == 3)
			{
				// Only clearing the highest unlocked stage advances the chapter. With MaxStage 5,
				// clearing stage 5 makes it 6, but replaying stage 3 changes nothing. GetSQL code
				// 4 reads the column for the same Cata.
				if (GetSQL(db,4) == Common.NowStage )
				{
					q = "UPDATE Option SET MaxStage = MaxStage+1";
				}
			}
		}
		
		if (Common.Cata==2)
		{
			if (value == 3)
			{
				if (GetSQL(db,4) == Common.NowStage )
				{					
					q = "UPDATE Option SET MaxStage2 = MaxStage2+1";			
				}
			}
		}
		
		
		if (Common.Cata==3)
		{
			if (value == 3)
			{				
				if (GetSQL(db,4) == Common.NowStage)
				{					
					q = "UPDATE Option SET MaxStage3 = MaxStage3+1";			
				}
			}
		}
		
		
		if (value==2)
		{
			// Removes the stage's unfinished rows (BestTime 0) and keeps any finished record.
			q = "DELETE FROM "+CataStage+" WHERE Stage = " + Common.NowStage+" and BestTime = 0";
		}
	
		
		if (value==7)
		{
			q = "UPDATE Option SET AD = 1024"; 
		}


		if (!q.equals(""))
		{
			db.execSQL(q);		
		}
	}
	// 업데이트 , 인서트
	public void SetSQL(SQLiteDatabase db , int value , int num)
	{
		String q = "";

		String CataStage = "";
		if (Common.Cata  ==1) CataStage = "StageData1" ; 
		if (Common.Cata == 2) CataStage = "StageData2"; 
		if (Common.Cata  == 3) CataStage = "StageData3"; 
		
		// In this overload num supplies the value written: server version, hint change, sound
		// flag, a bar row, a finish record or a purchase flag.
		if (value == 6)
		{
			q = "UPDATE Option SET ServerVersion = "+num;
		}
		
		if (value == 5)
		{
			// Adds num to the hint count, so a negative num subtracts hints.
			q = "UPDATE Option SET Hint = Hint+"+num;
		}
		
		if (value == 8)
		{
			q = "UPDATE Option SET SoundCheck='"+num+"'";
		}

		if ( value == 1)
		{
			// Records an unfinished row for the current stage with Bar set to num; GetSQL code 2
			// reads these rows and SetSQL code 2 deletes them.
			q = "INSERT INTO "+CataStage+" (Stage,Bar,BestTime,Score) VALUES ('"+Common.NowStage+"','"+ num +"','0','0')";
		}

		if (value == 4)
		{
			// Finishing a stage replaces its earlier finished row, so each stage keeps one timed
			// record while its unfinished rows remain.
			q = "DELETE FROM "+CataStage+" WHERE Stage="+Common.NowStage +" and BestTime > 0";
			db.execSQL(q);
			// The score is NowStage² × 10 × TotalBlockCount / num, so a smaller num scores higher.
			// Stage 3 with 20 blocks and num 60 gives div 3.0 and a score of 90 / 3 = 30. For a
			// positive stage, num 0 makes div zero and the float infinite, which the int cast
			// turns into Integer.MAX_VALUE.
			float div = (float)num / Common.TotalBlockCount;
			float prescore = ((float)Common.NowStage * Common.NowStage * 10.0f) / div;
			int score = (int)prescore;
			q = "INSERT INTO "+CataStage+" (Stage,Bar,BestTime,Score) VALUES ('"+Common.NowStage+"','0','"+num+"','"+score+"')";
		}
		if (value == 9)
		{
			
			q ="UPDATE Option SET ADBuy = " + num;
		}
		
		if (value == 10)
		{
			
			q ="UPDATE Option SET HintBuy = " + num;
		}
		
		db.execSQL(q);
	}
	
	
	public void AddScore(SQLiteDatabase db , int value)
	{
		// Adds to MyScore in Option3, the table GetSurvivalScore reads, not in Option.
		String q = "UPDATE Option3 SET MyScore = MyScore + "+value;
		db.execSQL(q);
		
	}
	  @Override
	   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	      // Rerunning onCreate only adds tables that do not exist yet, since each statement uses
	      // IF NOT EXISTS; existing rows and columns are kept.
	      onCreate(db);
	   }
	  
	public int getFirstCheck(SQLiteDatabase db)
	{
		Cursor cur = db.rawQuery("select FirstCheck from Option", null);
		int num = 0;
		if (cur.getCount() == 0){
			cur.close();
		}else{
			cur.moveToFirst();
			// Finds the column by name rather than by position; the result is 0 when Option has no
			// row.
			num = cur.getInt(cur.getColumnIndex("FirstCheck"));
			cur.close();
			
		}
		return num;
	}
	
	public String GetNick(SQLiteDatabase db)
	{
		// With no Option row this returns a single space, the same text setFirstInput writes as
		// the default Nick.
		Cursor cur = db.rawQuery("select Nick from Option", null);
		String s ;
		if (cur.getCount() == 0){
			s = " ";
			cur.close();
		}else{
			cur.moveToFirst();
			s = cur.getString(0);
			cur.close();
			
		}
		return s;
	}

	public String GetComment(SQLiteDatabase db)
	{
		Cursor cur = db.rawQuery("select Comment from Option", null);
		String s ;
		if (cur.getCount() == 0){
			s = " ";
			cur.close();
		}else{
			cur.moveToFirst();
			s = cur.getString(0);
			cur.close();
			
		}
		return s;
	}

	public void SetNick(SQLiteDatabase db,String n)
	{
		String q = "Update Option set Nick = ?";
		// The nick is bound as a parameter rather than joined into the SQL, so quotes in it are
		// stored as typed; String.valueOf turns null into the text "null".
		db.execSQL(q, new Object[] { String.valueOf(n) });
	}
	
	public void SetComment(SQLiteDatabase db,String n)
	{
		String q = "Update Option set Comment = ?";
		db.execSQL(q, new Object[] { String.valueOf(n) });
	}
	
	public  int GetSave(SQLiteDatabase db )
	{
		String q = "";
		int num = 0;
		// Cata 1–5 and 9 each have their own stage table with a SavePos flag. PutSave sets the
		// flag to 1 for the current stage and PutSaveReset sets it to 0.
		if (Common.Cata == 1)
			q = "SELECT SavePos FROM ClassStage where Stage ="+Common.NowStage;
		
		if (Common.Cata == 2)
			q = "SELECT SavePos FROM ExtendStage where Stage ="+Common.NowStage;
		
		if (Common.Cata  == 3)
			q = "SELECT SavePos FROM ExtremeStage where Stage ="+Common.NowStage;
		
		if (Common.Cata  == 4)
			q = "SELECT SavePos FROM CrazyStage where Stage ="+Common.NowStage;
		
		if (Common.Cata  == 5)
			q = "SELECT SavePos FROM RotationStage where Stage ="+Common.NowStage;
		
		if (Common.Cata  == 9)
			q = "SELECT SavePos FROM NewStage2 where Stage = "+Common.NowStage;
		
		// Returns SavePos for the current stage, or 0 when the stage has no row.
		Cursor cur = db.rawQuery(q, null);  
		if (cur.getCount() == 0){
			cur.close();
		}else{
			cur.moveToFirst();
			num = cur.getInt(0);
			cur.close();
			
		}
		return num;
	}
	
	public void PutSave(SQLiteDatabase db )
	{
		String q = "";
		
		if (Common.Cata == 1)
			q = "UPDATE ClassStage SET SavePos = 1 where Stage ="+Common.NowStage;
		
		if (Common.Cata == 2)
			q ="UPDATE ExtendStage SET SavePos = 1 where Stage ="+Common.NowStage;
		
		if (Common.Cata  == 3)
			q ="UPDATE ExtremeStage SET SavePos = 1 where Stage ="+Common.NowStage;
		
		if (Common.Cata  == 4)
			q ="UPDATE CrazyStage SET SavePos = 1 where Stage ="+Common.NowStage;
		
		if (Common.Cata == 5)
			q ="UPDATE RotationStage SET SavePos = 1 where Stage ="+Common.NowStage;
		
		if (Common.Cata  == 9)
			q ="UPDATE NewStage2 SET SavePos = 1 where Stage ="+Common.NowStage;
		
	
		db.execSQL(q );
	}
	
	public void PutSaveReset(SQLiteDatabase db )
	{
		String q = "";
		
		if (Common.Cata == 1)
			q = "UPDATE ClassStage SET SavePos = 0 where Stage ="+Common.NowStage;
		if (Common.Cata == 2)
			q = "UPDATE ExtendStage SET SavePos = 0 where Stage ="+Common.NowStage;
		if (Common.Cata == 3)
			q = "UPDATE ExtremeStage SET SavePos = 0 where Stage ="+Common.NowStage;
		if (Common.Cata == 4)
			q = "UPDATE CrazyStage SET SavePos = 0 where Stage ="+Common.NowStage;
		
		if (Common.Cata == 5)
			q = "UPDATE RotationStage SET SavePos = 0 where Stage ="+Common.NowStage;
	
		if (Common.Cata == 9)
			q = "UPDATE NewStage2 SET SavePos = 0 where Stage ="+Common.NowStage;
	
		db.execSQL(q );
	}
	
	public void DeleteStage(SQLiteDatabase db )
	{
		String q = "";
		// Deletes the current stage's row from the table chosen by the same Cata mapping that
		// GetSave uses.
		if (Common.Cata == 1)
			q = "DELETE from ClassStage where Stage ="+Common.NowStage;
		if (Common.Cata == 2)
			q = "DELETE from ExtendStage where Stage ="+Common.NowStage;
		if (Common.Cata == 3)
			q = "DELETE from ExtremeStage where Stage ="+Common.NowStage;
		if (Common.Cata == 4)
			q = "DELETE from CrazyStage where Stage ="+Common.NowStage;
		if (Common.Cata == 5)
			q = "DELETE from RotationStage where Stage ="+Common.NowStage;
		if (Common.Cata == 9)
			q = "DELETE from  NewStage2 where Stage ="+Common.NowStage;
		
		
		db.execSQL(q );
	}

	
	
	/**
	 * Uses the Cata argument, not Common.Cata. Chapters 1–3 read Option, while 4, 5 and 9 read
	 * their own option tables; any other value returns 0.
	 */
	public int SearchStage(SQLiteDatabase db , int Cata)
	{
		Cursor cur;
		int result = 0;
		if (Cata== 1)
		{
			cur =	 db.rawQuery("SELECT MaxStage FROM Option",null);
			if (cur.getCount() == 0){
				cur.close();
			}else{
				cur.moveToFirst();
				result = cur.getInt(0);
				cur.close();
			}
		}
		else if (Cata == 2)
		{
			cur =	 db.rawQuery("SELECT MaxStage2 FROM Option",null);
			if (cur.getCount() != 0){
				cur.moveToFirst();
				result = cur.getInt(0);
			}
			cur.close();
		} 
		else if (Cata == 3)
		{
			cur =	 db.rawQuery("SELECT MaxStage3 FROM Option",null);
			if (cur.getCount() != 0){
				cur.moveToFirst();
				result = cur.getInt(0);
			}
			cur.close();
		}
		else if (Cata == 4)
		{
			cur =	 db.rawQuery("SELECT MaxStage FROM CrazyOption",null);
			if (cur.getCount() != 0){
				cur.moveToFirst();
				result = cur.getInt(0);
			}
			cur.close();
		}
		else if (Cata == 5)
		{
			cur =	 db.rawQuery("SELECT MaxStage FROM RotationOption",null);
			if (cur.getCount() != 0){
				cur.moveToFirst();
				result = cur.getInt(0);
			}
			cur.close();
		}
		else if (Cata == 9)
		{
			cur =	 db.rawQuery("SELECT MaxStage FROM Option3",null);
			if (cur.getCount() != 0){
				cur.moveToFirst();
				result = cur.getInt(0);
			}
			cur.close();
		}
		
		
		return result;
	}
	
	public int GetBlock(SQLiteDatabase db , int num)
	{
		String q = "";
		Cursor cur;
		int result = 0;
		
		
		// The column name is built from num, so num 7 reads Block7 of the current stage.
		if (Common.Cata == 1)
			q = "SELECT Block"+num+" FROM ClassStage where Stage ="+Common.NowStage;
		
		if (Common.Cata == 2)
			q ="SELECT Block"+num+" FROM ExtendStage where Stage ="+Common.NowStage;
		
		if (Common.Cata  == 3)
			q ="SELECT Block"+num+" FROM ExtremeStage where Stage ="+Common.NowStage;
		
		if (Common.Cata  == 4)
			q ="SELECT Block"+num+" FROM CrazyStage where Stage ="+Common.NowStage;
		
		if (Common.Cata  == 5)
			q ="SELECT Block"+num+" FROM RotationStage where Stage ="+Common.NowStage;
		
		if (Common.Cata  == 9)
			q ="SELECT Block"+num+" FROM NewStage2 where Stage ="+Common.NowStage;
		
		// Cata 11–16 all use NewStage3 and 17–19 all use NewStage4, so within those ranges Cata
		// does not change the table.
		if (Common.Cata  > 10 && Common.Cata  <17)
			q ="SELECT Block"+num+" FROM NewStage3 where Stage ="+Common.NowStage;
		
		if (Common.Cata  >16 && Common.Cata  <20)
			q ="SELECT Block"+num+" FROM NewStage4 where Stage ="+Common.NowStage;
		
		cur = db.rawQuery(q, null);
		if (cur.getCount() == 0){
			cur.close();
		}else{
			cur.moveToFirst();
			result = cur.getInt(0);
			cur.close();
		}
		
		return result;
	}
	
	public int GetVersion(SQLiteDatabase db)
	{
		String q = "SELECT Version FROM Option";
		int result = 0;
		Cursor cur = db.rawQuery(q , null);
		if (cur.getCount() != 0){
			cur.moveToFirst();
			result = cur.getInt(0);
		}
		cur.close();
		
		return result;
	}

	
	public int GetMyScore(SQLiteDatabase db )
	{
		// For each of chapters 1–5 and 9 with r unlocked stages, this adds 0 + 1 + … + (r − 1) =
		// r(r − 1)/2: r = 4 adds 6 and r = 1 adds 0. The survival score is added last.
		int result = 0;
		int r = SearchStage(db,1);
		for ( int i= 0 ; i < r; i++)
		{
			result += i ;
		}
		r= SearchStage(db,2);
		for ( int i= 0 ; i < r; i++)
		{
			result += i;
		}
		r= SearchStage(db,3);
		for ( int i= 0 ; i < r; i++)
		{
			result += i;
		}
		r= SearchStage(db,4);
		for ( int i= 0 ; i < r; i++)
		{
			result += i;
		}
		r= SearchStage(db,5);
		
		for ( int i= 0 ; i < r; i++)
		{
			result += i;
		}
		
		r= SearchStage(db,9);
		for ( int i= 0 ; i < r; i++)
		{
			result += i;
		}


		
		result+= this.GetSurvivalScore(db);
		
		return result;
	}
	
	public int GetSurvivalScore(SQLiteDatabase db)
	{
		// Reads MyScore from Option3, which AddScore increases; the result is 0 when the table has
		// no row.
		int result;
		String q = "SELECT MyScore FROM Option3";
		result = 0;
		Cursor cur = db.rawQuery(q,null);
		if (cur.getCount() == 0){
			cur.close();
		}else{
			cur.moveToFirst();
			result = cur.getInt(0);
			cur.close();
		}
		
		return result;
	}
	
	/**
	 * Advances the current chapter's unlocked stage every time, unlike SetSQL code 3, which first
	 * checks that the cleared stage is the highest.
	 */
	public void NextStage(SQLiteDatabase db )
	{
		String q;
		if (Common.Cata ==1)
		{
			q = "UPDATE Option SET MaxStage = MaxStage + 1";
			db.execSQL(q);
		}
		if (Common.Cata ==2)
		{
			q = "UPDATE Option SET MaxStage2 = MaxStage2 + 1";
			db.execSQL(q);
		}
		if (Common.Cata ==3)
		{
			q = "UPDATE Option SET MaxStage3 = MaxStage3 + 1";
			db.execSQL(q);
		}
		if (Common.Cata ==4)
		{
			q = "UPDATE CrazyOption SET MaxStage = MaxStage + 1";
			db.execSQL(q);
		}
		if (Common.Cata ==5)
		{
			q = "UPDATE RotationOption SET MaxStage = MaxStage + 1";
			db.execSQL(q);
		}

		if (Common.Cata ==9)
		{
			q = "UPDATE Option3 SET MaxStage = MaxStage + 1";
			db.execSQL(q);
		}
	}
	
	public int GetSoundCheck(SQLiteDatabase db)
	{
		String q = "SELECT SoundCheck FROM Option";
		int result = 0;
		Cursor cur = db.rawQuery(q,null);
		if (cur.getCount() != 0){
			cur.moveToFirst();
			result = cur.getInt(0);
		}
		cur.close();
		
		return result;
		
	}
	
	public void PutSoundCheck(SQLiteDatabase db , int num)
	{
		// Runs the same update as SetSQL code 8.
		String q = "UPDATE Option SET SoundCheck='"+num+"'";
		db.execSQL(q);
	}
	
	public void SubQuery(SQLiteDatabase db ,String query)
	{
		

		// Runs the caller's SQL exactly as given, with no bound parameters.
		db.execSQL(query);
		
	}
	
}
