/*
 * Reads and writes the game's SQLite tables Level, Question and Ranking through the
 * SQLiteAssetHelper base class, which opens a database shipped with the app under the name
 * crashmath. Each method fetches a connection from the helper, runs one SQL string built by
 * concatenating its arguments, and either maps cursor rows into Level, Question or Rank objects,
 * returns a single number, or executes an UPDATE. The list readers and getAllScores call
 * db.close() before returning, while the other methods leave the connection open. No state is kept
 * between calls apart from the helper's own connection.
 */
package com.midevel.mathchallenge.DbHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.midevel.mathchallenge.Model.Level;
import com.midevel.mathchallenge.Model.Question;
import com.midevel.mathchallenge.Model.Rank;

import java.util.ArrayList;
import java.util.List;

public class MyDatabase extends SQLiteAssetHelper {
    private static final String DATABASE_NAME = "crashmath";
    private static final int DATABASE_VERSION = 1;

    /**
     * The null argument selects the default cursor factory, so queries return standard SQLite
     * cursors.
     */
    public MyDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Counts by fetching every Level row and reading the cursor size; RankingActivity treats this
     * number as the highest level id and asks for levels 1 up to it.
     */
    public int getLevelsCount(){
        SQLiteDatabase db = getReadableDatabase();
        String countQuery = "SELECT  * FROM Level" ;
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<Level> getAllLevels(){
        List<Level> result = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();

        try{
            String select = "SELECT * FROM Level";
            Cursor cursor = db.rawQuery(select,null);

            // This branch returns null rather than an empty list, so callers can receive either.
            if(cursor==null)
                return null;

            // On an empty table nothing is read, and the empty list is returned.
            if(cursor.moveToFirst()) do{
                // Columns are looked up by name on every row, so the column order of the Level
                // table does not matter here.
                int LevelId = cursor.getInt(cursor.getColumnIndex("ID"));
                String LevelName = cursor.getString(cursor.getColumnIndex("level_name"));
                int ScoreNeed = cursor.getInt(cursor.getColumnIndex("Score_Need"));
                int PlayerScore = cursor.getInt(cursor.getColumnIndex("player_score"));


                Level item = new Level(LevelId,LevelName, ScoreNeed,PlayerScore);

                result.add(item);
            }while(cursor.moveToNext());

            cursor.close();
        }catch (Exception ex){
            ex.printStackTrace();
        }

        db.close();
        return result;
    }

    public List<Question> getQuestionByLevel(int level){
        List<Question> result = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();

        try{
            // Random() reorders the level's questions on every call and LIMIT 12 keeps at most
            // twelve, so a level holding 5 questions yields 5 and one holding 30 yields a random
            // 12.
            String select = "SELECT * FROM Question WHERE Level = "+(level)+" ORDER BY Random() LIMIT 12";
            Cursor cursor = db.rawQuery(select,null);

            if(cursor==null)
                return null;

            if(cursor.moveToFirst()) do{
                int QuestionId = cursor.getInt(cursor.getColumnIndex("ID"));
                String Question = cursor.getString(cursor.getColumnIndex("Question"));
                String AnswerA = cursor.getString(cursor.getColumnIndex("AnswerA"));
                String AnswerB = cursor.getString(cursor.getColumnIndex("AnswerB"));
                String AnswerC = cursor.getString(cursor.getColumnIndex("AnswerC"));
                String AnswerD = cursor.getString(cursor.getColumnIndex("AnswerD"));
                String CorrectAnswer = cursor.getString(cursor.getColumnIndex("CorrectAnswer"));

                Question item = new Question(QuestionId,Question, AnswerA,AnswerB,AnswerC,AnswerD,CorrectAnswer);

                result.add(item);
            }while(cursor.moveToNext());

            cursor.close();
        }catch (Exception ex){
            ex.printStackTrace();
        }

        db.close();
        return result;
    }

    /**
     * Overwrites the stored score whether it is higher or lower than before; an id with no
     * matching row changes nothing and raises no error.
     */
    public void updateLevelScore(int id,int score) {
        SQLiteDatabase database = getWritableDatabase();
        String SQL = "UPDATE Level SET player_score = "+(score)+" WHERE ID = "+(id);

        database.execSQL(SQL);
    }

    /**
     * Returns 0 for an unknown id, a null cursor or a failed query; if several rows matched, the
     * last one read would be returned.
     */
    public int getLevelScore(int id){
        int score = 0;
        SQLiteDatabase db = getReadableDatabase();

        try{
            String select = "SELECT player_score FROM Level WHERE ID="+id+";";
            Cursor cursor = db.rawQuery(select,null);

            if(cursor==null)
                return 0;

            // On a fresh cursor moveToNext lands on the first row, as moveToFirst would. For an
            // unknown id nothing is read and score stays 0.
            if(cursor.moveToNext()) do{
                score = cursor.getInt(cursor.getColumnIndex("player_score"));
            }while(cursor.moveToNext());

            cursor.close();
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return score;
    }

    /**
     * In SQLite a bare column next to min() takes its value from the row holding the minimum, so
     * for scores 30, 90 and 60 on a level, scoreId is the id of the 30 row. A level with no rows
     * still yields one row of NULLs, which getInt reads as 0, giving Rank(0, id, 0).
     */
    public Rank getLevelMinScore(int id){
        int scoreId = 0;
        int score=0;
        SQLiteDatabase db = getReadableDatabase();

        try{
            String select = "SELECT id, Level, min(Score) as Score FROM Ranking WHERE level="+id+" LIMIT 1;";
            Cursor cursor = db.rawQuery(select,null);

            if(cursor==null)
                return null;

            // An aggregate query without GROUP BY always returns exactly one row, so moving to it
            // succeeds even for an empty level.
            cursor.moveToFirst();

                 scoreId = cursor.getInt(0);
                 score = cursor.getInt(2);
                 Log.v("minscoreid",""+scoreId);
                 Log.v("minscore",""+score);

            cursor.close();
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return new Rank(scoreId,id,score);
    }

    /**
     * Same as getLevelMinScore but with max(), so scoreId belongs to the row with the highest
     * Score.
     */
    public Rank getLevelMaxScore(int id){
        int scoreId = 0;
        int score=0;
        SQLiteDatabase db = getReadableDatabase();

        try{
            String select = "SELECT id, Level, max(Score) as Score FROM Ranking WHERE level="+id+" LIMIT 1;";
            Cursor cursor = db.rawQuery(select,null);

            if(cursor==null)
                return null;

            cursor.moveToFirst();

            scoreId = cursor.getInt(0);
            score = cursor.getInt(2);
            Log.v("maxscoreid",""+scoreId);
            Log.v("maxscore",""+score);

            cursor.close();
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return new Rank(scoreId,id,score);
    }

    public int countMaxScores(int level){
        int count = 0;
        SQLiteDatabase db = getWritableDatabase();

        // Counts the level's rows whose Score is exactly 120; count(*) always returns one row, so
        // a level with none yields 0.
        String countQuery = "select count(*) from Ranking where level = "+level+" and Score = 120";
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        count = cursor.getInt(0);
        cursor.close();

        return count;
    }

    /**
     * Overwrites the Score of a single Ranking row identified by its ID.
     */
    public void updateRank(int rankId, int score) {
        SQLiteDatabase database = getWritableDatabase();
        String SQL = "UPDATE Ranking SET Score = "+(score)+" WHERE ID = "+(rankId);

        database.execSQL(SQL);
    }
    /**
     * Zeroes every Ranking row without deleting any, so ranking lists keep their entries with a
     * score of 0.
     */
    public void resetRank() {
        SQLiteDatabase database = getWritableDatabase();
        String SQL = "UPDATE Ranking SET Score = 0";

        database.execSQL(SQL);
    }
    /**
     * Zeroes player_score on every level; SettingsActivity calls this together with resetRank.
     */
    public void resetLevelScore() {
        SQLiteDatabase database = getWritableDatabase();
        String SQL = "UPDATE Level SET player_score = 0";

        database.execSQL(SQL);
    }

    public List<Rank> getScoresByLevel(int id){
        int scoreId;
        int levelId=0;
        int score=0;
        List <Rank> result = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();

        try{
            // Descending order puts each level's highest score first; the level id in each Rank is
            // taken from the argument rather than read from the row.
            String select = "SELECT * FROM Ranking WHERE Level = "+(id)+" Order by Score Desc";
            Cursor cursor = db.rawQuery(select,null);

            if(cursor==null)
                return null;

            if(cursor.moveToFirst()) do{
                scoreId = cursor.getInt(cursor.getColumnIndex("ID"));
                score = cursor.getInt(cursor.getColumnIndex("Score"));
                levelId = id;

                Rank item = new Rank(scoreId,levelId,score);

                result.add(item);
            }while(cursor.moveToNext());

            cursor.close();

        }catch (Exception ex){
            ex.printStackTrace();
        }

        db.close();

        return result;
    }

    public List<Rank> getAllRanking(){
        int scoreId;
        int levelId;
        int score;
        List <Rank> result = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();

        try{
            String select = "SELECT * FROM Ranking";
            Cursor cursor = db.rawQuery(select,null);

            if(cursor==null)
                return null;

            if(cursor.moveToFirst()) do{
                scoreId = cursor.getInt(cursor.getColumnIndex("ID"));
                levelId = cursor.getInt(cursor.getColumnIndex("Level"));
                score = cursor.getInt(cursor.getColumnIndex("Score"));

                Rank item = new Rank(scoreId,levelId,score);

                result.add(item);
            }while(cursor.moveToNext());

            cursor.close();

        }catch (Exception ex){
            ex.printStackTrace();
        }

        db.close();

        return result;
    }

    public int getAllScores(){
        int score= 0;
        SQLiteDatabase db = getWritableDatabase();

        try{
            // sum() over an empty table or all-NULL scores yields NULL, which getInt reads as 0.
            String select = "SELECT sum(player_score) FROM Level";
            Cursor cursor = db.rawQuery(select,null);

            if(cursor==null)
                return 0;

            cursor.moveToFirst();
            score = cursor.getInt(0);

            cursor.close();

        }catch (Exception ex){
            ex.printStackTrace();
        }

        db.close();

        return score;
    }
}
