package norlelor.CityDefenseReload;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;

/**
 * Owns one CityDefense game: builds it for the chosen mode, advances it every frame and ends it
 * only once.
 */
public class DrawerCityDefense {

	/*************************************************************/
	/* CONTEXT
	/*
	 * Contexto da classe.
	 */
	Context c;

	/*************************************************************/
	/* DISPLAY DIMENSIONS
	/*
	 * Usadas para controlar o redimensionamento da tela.
	 */
	int w, h;
	int x, y;
	boolean changed = true;

	boolean dialogReadyToDraw = false;

	/*************************************************************/
	/* ESPAÇO PARA TESTE
	/*
	 * Área para teste de recursos nativos.
	 */
	float num_dia = 0;
	
	/*************************************************************/
	/* CONTROLE DE FPS
	/*
	 * Usado para desenhar na tela o valor de FPS.
	 */
	int lastFpsMeasured = 0;
	int numberFps = 0;
	int fpsSecond = 0, fpsMili = 0, fpsMinute = 0;
	boolean fpsStart = false;

	/*************************************************************/
	/* CONTROLE DE FLUXO
	/*
	 * Usado para controle do fluxo do programa.
	 */
	boolean towerToAdd = false;
	boolean textureLoaded = false;
	boolean gameEnd = false;
	boolean firstEnd = true;

	/* Controle de sala em execução. */
	int currentMap = -1;
	int currentWave = 0;
	
	/* Recursos para controle de construção da tela. */
	Tower tempMarkerTower = null;

	/* Usado para controlar a geração do círculo de força. */
	int circlePointer = 0;
	boolean circleReady = false;
	boolean circleReadyDraw = false;

	boolean showExpandButton = true;

	/* Atributos de jogo */
	boolean fastgame = false, loadgame = false;

	/*************************************************************/
	/* CONTROLE DE ANIMAÇÃO
	/*
	 * Interface de controle da classe modo panorama.
	 */

	/* Controlam o tempo do sistema. */
	private long currentMilis = 0, tempLong = 0;

	/* Usado para controle de acesso a interface de ranking de fases. */
	public int rankIndex = -1;

	boolean loadingWindow = false;

	/* Avisa que o loop principal deve parar por completo, finalizando a aplicação. */
	public boolean toFinishGame = false;

	/*************************************************************/
	/* ANIMAÇÃO DO TABULEIRO E ACELERAÇÃO DE SOLDADOS
	/*
	 * Controles de tempo para animação dos quadros do
	 * tabuleiro e início de geração de tropas.
	 */
	public long timeGameStarted;
	public long timePauseDuration, timePauseStart;
	public long lastBoardAnimation;
	public long delayBoardAnimation = 200;
	boolean stop = false;

	/*************************************************************/
	SurfaceHolder mHolder;
	int fastGameType;

	mainApplication myApp;
	CityDefense game;

	/*************************************************************/
	DrawerCityDefense(Context c, int _gameMode, int _map,
					  int _fastType, boolean loading) {

		this.c = c;
		// The context passed in must be the mainApplication instance, or this cast throws
		// ClassCastException.
		this.myApp = (mainApplication) this.c;

		// The game is built at a fixed 320x480. onWindowResize later changes only w and h, not the
		// game.
		this.w = 320;
		this.h = 480;

		tempMarkerTower = new Tower(c.getResources(), 512, 64, 64, 64, 5, 0, 0, 1);

		loadgame = loading;
		currentMap = _map;
		fastGameType = _fastType;

        game = new CityDefense(this, c.getResources(), w, h, 4);
		game.gameMode = _gameMode;
		game.start = myApp.aux_start;

		currentWave = 0;

		// A saved game takes priority over the mode. Otherwise mode 0 starts the campaign and any
		// other value starts a quick game.
		if(loadgame)
            loadGame();
		else
			if(game.gameMode == 0)
	            startCampGame();
	        else 
	            startFastGame();
		
		// Saves the state right after setup, so the first save matches the starting wave.
		game.createSaveData();

		game.gamePause = false;
		game.gameEnd = false;
		// gameReady is set last because DrawingThread draws nothing until it is true, so no frame
		// sees a half-built game.
		game.gameReady = true;

		loadingWindow = false;

		myApp.handler.sendEmptyMessage(9);
	}

	/**
	 * Locks on this object while updating the size. It only sets w, h and the changed flag.
	 */
	public void onWindowResize(int _w, int _h){
		synchronized (this) {		
			w = _w;
			h = _h;
			changed = true;
		} // synchronized
	}

	public void drawFrame(Canvas canvas, Paint paint) {

		// The state is updated before drawing, so each frame shows the current step.
		updateFrame();
		game.draw(canvas);

	}
	
	/**
	 * Soldier checks and the wave check below run even while the game is paused. Only firing,
	 * board animation and soldier release stop.
	 */
	public void updateFrame(){

		long time = System.currentTimeMillis();	
		game.checkSoldiers();	
				
		if(!game.gamePause){
				
			game.makeTowersFire();
			
			/* Anima o tabuleiro. */
			if(time - lastBoardAnimation > delayBoardAnimation){
				game.board.animate();
				lastBoardAnimation = time;
			}
	        
	        /* Verifica se algum soldado deve começar a se movimentar. */
	        for(int s = 0; s < game.maxSoldiers; s++){
	        	
	        	// Only soldiers still marked NOTGEN are checked, so each soldier is released once.
	        	if( game.soldiers[s].soldierStartControl == WaveManager.SOLDIER_NOTGEN ){
	        		// The release time is the start time plus the soldier's delay, moved later by
	        		// the total paused time. For example, start 10000, delay 3000 and paused 1000
	        		// gives release once time passes 14000.
	        		if(game.soldiers[s].soldierDelayToStart + timeGameStarted + timePauseDuration < time){
	        			
	        			game.soldiers[s].soldierStartControl = WaveManager.SOLDIER_GEN;
	        			game.soldiers[s].isReady = true;
	        			game.soldiers[s].ANIMATION = true;            			
	        			
	        		}// if
	        	}// if

	        }// for

		}// if - !gamePause
		
		 /* Nova onda de guerreiros. */
        if (game.wm.checkSoldiers()) {
            
        	int tempCurrentWave = game.wm.getWave();
            
            // The wave is read again after waveCleared, so the check against lastWave uses the
            // value after clearing.
            if(tempCurrentWave < game.wm.lastWave){
                
            	game.wm.waveCleared();
                game.createSaveData();
                tempCurrentWave = game.wm.getWave();
                
            }

            // Reaching lastWave ends the game in every mode.
            if(tempCurrentWave == game.wm.lastWave){
                
            	/* Verifica se foi a última onda. */
            	game.gameEnd = true;
            	myApp.currentDialog = mainApplication.dialog.NODIALOG;
            	myApp.stopSounds();

            	showExpandButton = false;
            	gameEnd = true;
            	
            } else {
            	
                // Every 20th wave, for example 20 or 40, ends a campaign game and removes its
                // towers. Other modes go on to the next wave.
                if(tempCurrentWave%20 == 0){        
                    
                	/* Só o modo campanha termina a cada 20 ondas. */
                	if(game.gameMode == 0){
                		
                        myApp.currentDialog = mainApplication.dialog.NODIALOG;
                        game.clearTowers();
                        myApp.stopSounds();
                        
                        gameEnd = true;
                        game.gameEnd = true;
                        
                	}
                	else {
                		game.wavePreparation();
					}
                	
                } else {
                	
                	game.wavePreparation();
                	
				}// if - game.wm.getWave()%20 == 0
            	
            }// if - game.wm.getWave() == game.wm.lastWave

        }// if - checkSoldiers

		/* Finaliza o jogo uma única vez. */
		if(gameEnd && firstEnd){

			firstEnd = false;

			myApp.endGame();
			game.finishGame();
			System.gc();

		}

	}// updateFrame

	/* Desenha na tela o cursor, sem ser sua digital. */
	public void drawCursor(Canvas canvas){
		
		if(  myApp.showCursorMarker ){
			if(myApp.setCursorKind)
				game.board.drawTile(canvas, myApp.cursorTablePos[0], myApp.cursorTablePos[1], 23);
			else
				game.board.drawTile(canvas, myApp.cursorTablePos[0], myApp.cursorTablePos[1], 24);
		}
		
	}
	
	/******************************************************************************/
    /******************************************************************************/
    /* NOVO JOGO
    *
    * Essas funções lidam com o processo de iniciar um novo jogo.
    */
	/******************************************************************************/

	/** Carrega as instâncias a partir do jogo salvo. */
	public void loadGame(){

		// Restores a saved game. Only non-quick saves show the splash and hide the expand button.
		game.loadContext();

		/* Gera uma nova wave. */
		if(!game.wm.QUICK) {
			game.isOnSplash = true;
			showExpandButton = false;
			game.wavePreparation();
		}
		else {
			game.wavePreparation();
		}
		
        // The last wave is set after the wave is prepared and before the map is loaded.
        game.wm.setLastWave();
		
		/* Configura o panorama. */
		game.loadMap();
		
		game.configGate();
		game.createSaveData();
		
		// Cleared so later code does not treat this game as a restored save.
		loadgame = false;
		
	}// loadGame
	
	/** Inicia o campeonato. */
	public void startCampGame(){

		game.wm.QUICK = false;
        game.points = 160;
        game.gameMode = 0;
        game.wm.setWave(game.start);
        
        // Starting points depend on which 20-wave block the start wave falls in. Start 45 gives
        // 45/20 = 2, so 270 points. Start 140 or higher keeps the 160 set above.
        if(game.start / 20 == 0){
            game.points = 110;
        }
        else if (game.start / 20 == 1 ) {
            game.points = 190;
        }
        else if (game.start / 20 == 2 ) {
            game.points = 270;
        }
        else if (game.start / 20 == 3 ){
            game.points = 450;
        }
        else if (game.start / 20 == 4 ){
            game.points = 550;
        }
        else if (game.start / 20 == 5 ){
            game.points = 1200;
        }
        else if (game.start / 20 == 6 ){
            game.points = 1000;
        }
        
        rankIndex  = -1;
        game.life = 20;        
        
        game.wm.setLastWave();
        
        game.isOnSplash = true;
		game.loadMap();		
		
		showExpandButton = false;
		game.wavePreparation();
		
		myApp.handler.sendEmptyMessage(8);
		
	}// startCampGame
	
	/** Inicia os jogos rápidos. */
	public void startFastGame(){

		// The quick-game type also becomes gameMode, replacing the mode given to the constructor.
		game.wm.QUICK = true;
		game.wm.currentMap = currentMap;
		game.wm.fastGameType = fastGameType;
        game.gameMode = fastGameType;
        game.life = 20;
        
        /* Configura as chances de sorteio de soldados. */
        game.wm.chance_soldier_a1 = 100;
		game.wm.chance_soldier_a2 = 20;
		game.wm.chance_soldier_a3 = 0;
		game.wm.chance_soldier_b1 = 0;
		game.wm.chance_soldier_b2 = 0;
		game.wm.chance_soldier_b3 = 0;
		game.wm.chance_soldier_c1 = 0;
		game.wm.chance_soldier_c2 = 0;
		game.wm.chance_soldier_c3 = 0;
		game.wm.chance_soldier_d1 = 0;
		game.wm.chance_soldier_d2 = 0;
		game.wm.chance_soldier_d3 = 0;
		game.wm.chance_soldier_e1 = 0;
		game.wm.chance_soldier_e2 = 0;
		game.wm.chance_soldier_e3 = 0;
		game.wm.min_soldiers = 0;

		// Any mode outside 1 to 9 keeps life 20 and leaves points unchanged.
		switch (game.gameMode) {
			case 1:
				game.points = 250;
				break;

			case 2:
				game.points = 250;
				break;

			case 3:
				game.points = 350;
				break;

			case 4:
				game.points = 1000;
				break;

			case 5:
                game.points = 150;
				break;

			case 6:
				// Mode 6 limits the player to 5 towers.
				game.maxTower = 5;
				game.points = 350;
				break;

			case 7:
				game.life = 1;
				game.points = 250;
				break;

			case 8:
				game.life = 50;
				game.points = 600;
				break;

			case 9:
				game.life = 100;
				game.points = 300;
				break;

			default:
				break;
		}
        
        // currentWave is always 0 here, so quick games start from wave 0.
        game.wm.setWave(currentWave);
        game.wm.setLastWave();
        
        game.isOnSplash = true;
		game.loadMap();

		showExpandButton = false;
		game.wavePreparation();

		// Unlike the campaign, a quick game shows the expand button again once the wave is
		// prepared.
		showExpandButton = true;
		myApp.handler.sendEmptyMessage(8);
		
	}// startFastGame
	
    /******************************************************************************/
    /******************************************************************************/
	/* APAGAR DADOS PARA FINALIZAÇÃO
    *
    * Funções que auxiliam no encerramento do jogo e controle de memória.
    */
	public void clearDataToExit(){
		
		game.bmpBrasao.recycle(); 
		game.bmpBrasao = null;
        
        game.bmpCastle.recycle(); 
        game.bmpCastle = null;
        
        game.bmpSoldier1.recycle();        
        game.bmpSoldier1 = null;
        
        game.bmpSoldier2.recycle();
        game.bmpSoldier2 = null;
        
        game.bmpSoldier3.recycle();
        game.bmpSoldier3 = null;
        
        game.bmpTower.recycle();
        game.bmpTower = null;
        
        game.bmpTree.recycle();
        game.bmpTree = null;       

        for(int index = 0; index < game.numKindsTree; index++){
        	game.bmpTreeBottom[index].recycle();
        	game.bmpTreeBottom[index] = null;
        	
        	game.bmpTreeTop[index].recycle();
        	game.bmpTreeTop[index] = null;
        }
        
        game.board.bmpMapa.recycle();
        game.board.bmpMapa = null;
        
        game.board.bmpTexAtlas.recycle();
        game.board.bmpTexAtlas = null;
        
        game.board.bmpComposedMap.recycle();
        game.board.bmpComposedMap = null;
        
        game.sm.bmpShot.recycle();    
        game.sm.bmpShot = null;
        
        for(int index = 0; index < game.sm.numKindsShots; index++){
        	game.sm.bmpShotFrames[index].recycle();
        	game.sm.bmpShotFrames[index] = null;
        }
        
        System.gc();
		
	}// clearDataToExit
	
    /******************************************************************************/
    /******************************************************************************/
	/* ESPAÇO PARA TESTE DE FUNÇÕES
    *
    * Funções que estão em fase de teste.
    */
	/******************************************************************************/
	public void getFPS(Canvas canvas){

		// Counts frames in 1-second windows. The first call only sets the start of the window.
		tempLong = System.currentTimeMillis();

		if( fpsStart == false ){
			currentMilis = tempLong;
			fpsStart = true; 		
		}

		/* Contratola o numero de frames por segundo. */
		if( tempLong - currentMilis >= 1000 ){
			// Shows the count from the last finished window, so the value on screen lags by up to
			// one second.
			lastFpsMeasured = numberFps;
			currentMilis = tempLong;
			numberFps = 0;
		} else {
			numberFps++;		
		}

		/* Mostra o valor de FPS. */
		Paint p = new Paint();
		p.setColor(Color.BLACK);
		p.setTextSize(20);

		canvas.drawText("FPS: "+lastFpsMeasured, 50, 50, p);

	}

}// class
