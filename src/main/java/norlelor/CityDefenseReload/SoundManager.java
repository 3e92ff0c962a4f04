package norlelor.CityDefenseReload;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * Holds up to 3 looping music tracks in MediaPlayers and up to 15 effects in one SoundPool. Ids
 * used by the request methods are slot indices in creation order, not resource ids.
 */
public class SoundManager
{
    // Variables para reproducir la musica
    int maxMusics = 3;
    int numMusics = 0;
    MediaPlayer [] listMusicPlayer = new MediaPlayer[maxMusics];
    boolean [] stateMusicCreated = new boolean[maxMusics];
    boolean [] stateMusicPlaying = new boolean[maxMusics];
    boolean [] stateMusicPrepared = new boolean[maxMusics];
    float [] volumeMusicPlayer = new float[maxMusics];
	
    // Variable Effects, 
    int maxFxStreams = 3;
    int soundQuality = 1;
    int maxFxs = 15;
    int numFxs = 0;
    int [] listFxEffects = new int[maxFxs];
    int [] listFxStreams = new int[maxFxs];
    float fxVolume = 1.0f;
    boolean soundState = true;
    boolean musicState = true;
    
    SoundPool soundPool;
    Activity myBoss;
    
    /**
	 * Inicializa las variables del Sound Manager
	 */
    public SoundManager(Activity myParent)
    {
    	this.myBoss = myParent;
        this.restartStates();
    	// At most 3 effects sound at once, on the music stream.
    	this.soundPool = new SoundPool(this.maxFxStreams,
    			AudioManager.STREAM_MUSIC, this.soundQuality);
    }
    
    // Sets all the default values for the music
    public void restartStates()
    {
    	// Restart the states
    	for ( int x = 0; x < this.maxMusics; x++ )
    	{
    		this.stateMusicCreated[x] = false;
    		this.stateMusicPlaying[x] = false;
    		this.volumeMusicPlayer[x] = 1.0f;
    		this.stateMusicPrepared[x] = false;
    	}//for
    }
    
    //Crea la musica.
    public void createMusic(int musicId)
    {
        // Fills the next free slot whatever musicId is; once 3 tracks exist, calls are ignored.
        // MediaPlayer.create returns an already prepared player.
        if( this.numMusics < this.maxMusics)
        {
            this.listMusicPlayer[numMusics] = MediaPlayer.create(myBoss, musicId);
            this.stateMusicCreated[numMusics] = true;
            this.stateMusicPrepared[numMusics] = true;
            this.numMusics++;
        }//if
    }//createMusic

    //Reproduce la musica deseada al dar play.
    public void requestPlayMusic(int id)
    {
    	if( this.musicState )
    	{
    		// Only slots that already hold a player respond. A track already playing is not
    		// restarted.
    		if(id >= 0 && id < this.maxMusics && this.listMusicPlayer[id] != null)
    		{
    			if( !this.stateMusicCreated[id] )
    			{
    				this.createMusic(id);
    				this.listMusicPlayer[id].start();            // no need to call prepare(); create() does that for you
    				this.listMusicPlayer[id].setLooping(true);     // Tells music player to loop or not
    				this.stateMusicPlaying[id] = true;
    			}//if
    			else if( !this.stateMusicPlaying[id] )
    			{
    				this.listMusicPlayer[id].start();            // no need to call prepare(); create() does that for you
    				this.listMusicPlayer[id].setLooping(true);     // Tells music player to loop or not
    				this.stateMusicPlaying[id] = true;
    			}//else if
    		}//if
    	}//if
    }//requestPlayMusic
    
    public void requestStopMusic(int id)
    {
    	if(id >= 0 && id < this.maxMusics 
    			&& this.listMusicPlayer[id] != null)
    	{
    		if( this.stateMusicCreated[id] )
    		{
    			if( this.stateMusicPlaying[id] )
    			{
    				// After stop() a MediaPlayer must be prepared again before start() works, so
    				// the next requestPlayMusic can restart this track.
    				this.listMusicPlayer[id].stop();
    			try {
					this.listMusicPlayer[id].prepare();
				} catch (Exception e) {
					e.printStackTrace();
				}//catch
    				this.stateMusicPlaying[id] = false;
    				this.stateMusicPrepared[id] = true;
    			}//if
    		}//if
    	}//if
    }
    
    //Ajusta el nivel del Sonido y del efecto
    public void setSoundMusic(int id, float value) 
    {
       if(id >= 0 && id < this.maxMusics 
    		   && this.listMusicPlayer[id] != null)
       {
    	   // Values of exactly 0 or 1 are ignored.
    	   if(value > 0.0f && value < 1.0f)
    	   {
    		   this.volumeMusicPlayer[id] = value;
    		   this.listMusicPlayer[id].setVolume(value, value);
    	   }//if
       }//if
    }//setSoundMusic()
    
    public void stopAllMusics() 
    {
     	for ( int x = 0; x < this.numMusics; x++ )
     	{
            this.requestStopMusic(x);
    	}//for
    }
    
    // Frees the tracks and the effects; the manager plays nothing after this.
    public void releaseAll() 
    {
     	for ( int x = 0; x < this.numMusics; x++ )
     	{
     		if( this.listMusicPlayer[x] != null )
     			this.listMusicPlayer[x].release();
     		this.listMusicPlayer[x] = null;
    	}//for
     	this.soundPool.release();
    }//releaseAll
    
    /**
     * Applies to existing tracks without updating volumeMusicPlayer. Effects use the new level on
     * their next play.
     */
    public void setAllSoundsVolume(float value) 
    {
     	for ( int x = 0; x < this.numMusics; x++ )
     	{
     		this.listMusicPlayer[x].setVolume(value, value);
    	}//for
     	
     	this.fxVolume	= value;
    }//setAllSoundsVolume
    
    // FXs

	/**
	 * Sets the volume for the effects
	 */
    public void setFXVolume(float level) 
    {
     		this.fxVolume	= level;
    }//setFXVolume
    
    //Create Fx
    public int createFx(int soundId) 
    {    
        if( this.numFxs < this.maxFxs )
        {
            this.listFxEffects[numFxs] = this.soundPool.load(myBoss, soundId, 1);
            this.numFxs++;
            return numFxs - 1;
        }
        return -1;      // no free slot: the request methods ignore -1
    }
    
    public void requestPlayFX(int soundId)
    {
    	if(this.soundState)
    	{
    		if(soundId >= 0 && soundId < this.maxFxs 
    				&& this.listFxEffects[soundId] != -1)
    		{
    			this.listFxStreams[soundId] = this.soundPool.play(this.listFxEffects[soundId], 
				this.fxVolume, 
				this.fxVolume, 
				1, 
				0, 			// Loop 0 = no loop, -1 = loop
				1f);		// playback rate (1 = normal, 2 = 2x, 0.5 = half speed)
    		}//if
    	}//if
    }//requestPlayFX
    
    public void requestStopFx(int soundId)
    {
    	if(soundId >= 0 && soundId < this.maxFxs 
    			&& this.listFxEffects[soundId] != -1)
    	{
    		soundPool.stop(this.listFxStreams[soundId]);
    	}//if
    }//requestStopFX

	/**
	 * Sets the effects volume if it lies strictly between 0 and 1
	 */
    
    public void increaseSoundFx(float amount) 
    {
     	if( amount > 0.0f && amount < 1.0f )
     		this.fxVolume	= amount;
    }

    public void setMusicState(boolean on)
    {
    	this.musicState = on;
    }//setMusicState
    
    public void turnOnMusic()
    {
    	this.musicState = true;
    }//turnOnMusic
    
    public void turnOffMusic()
    {
    	this.musicState = false;
    }//turnOffMusic
    
	/**
	 * Gets whether music is on or off
	 */
    
    public boolean getMusicState()
    {
    	return this.musicState;
    }//getMusicState
 
	/**
	 * Sets whether sound effects are on or off
	 */
    public void setSoundState(boolean on)
    {
    	this.soundState = on;
    }//setSoundState
    
    public void turnOnSound()
    {
    	this.soundState = true;
    }//turnOnSound
    
    public void turnOffSound()
    {
    	this.soundState = false;
    }//turnOffSound
    
    public boolean getSoundState()
    {
    	return this.soundState;
    }//getSoundState
                  
}
