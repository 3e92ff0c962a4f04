/*
 * Models one enemy that walks a route of waypoints and plays a sprite-sheet animation. The
 * constructor, or updateSoldier when an instance is reused, loads the stats for a type, places the
 * soldier on the first waypoint and aims it at the second. After a caller turns movement on with
 * setIsMoving(true), each update() call steps the position toward the current waypoint and
 * advances the animation frame. draw cuts the current frame cell out of the shared sheet, mirrored
 * when the target lies to the right, and drawLifeBar paints a bar above it. damage lowers HP and,
 * on the killing hit, switches to the gold-bag frames; later updates let the bag sink and finally
 * set currentHP to -1.
 */
package norlelor.CityDefenseReload;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Soldier implements Comparable<Soldier> {
	
	/**
	 * Size of one frame cell on the sprite sheet, as passed in; cropTexture and draw use it to
	 * find and place a cell.
	 */
	private int SPRITE_WIDTH;
	private int SPRITE_HEIGHT;
	private int totalFrames;
	private int loopStart;
	private int loopEnd;
	/**
	 * frame is the index of the cell to draw and perRow is how many cells one sheet row holds, so
	 * frame 12 with 10 per row is row 1, column 2.
	 */
	private int frame;
	private int perRow;
	/**
	 * Scratch rectangle for the current cell (left, top, width, height in sheet pixels), rewritten
	 * by cropTexture before every draw.
	 */
	private int[] cropCoord = new int[4];
	/**
	 * Live position, x then y; getCoord hands out this same array, and draw treats it as the
	 * bottom-left corner of the sprite.
	 */
	public int[] coord;
	private boolean FLIP_HORIZONTAL = false;
	private boolean FLIP_VERTICAL = false;
	boolean ANIMATION = false;
	private boolean FORWARD = true;
	int offset_x = 0;
	int offset_y = 0;
	/**
	 * Pixels the sprite is raised while dead; damage sets 25 and each dead update takes 1 off.
	 */
	private int bagOffset = 0;
	/**
	 * Once this reaches 0 on a dead soldier, the next update sets currentHP to -1.
	 */
	private int countdown = 15; // despawn timer in frames
	
	long lastUpdateMili = 0; 
	public boolean alive;
	public boolean isDead = false;
	public int SPEED;	
	public int goldvalue = 10;
	boolean isReady;
	public int HP;
	public float DEF;
    public int currentHP;
	public int STR;	
	public long soldierDelayToStart;
	boolean endOfRoute = false;
	
	/**
	 * Mirror on the x axis, built on each (re)initialisation and applied by draw when
	 * FLIP_HORIZONTAL is set.
	 */
	Matrix mReflec ;
	Paint mPaint ;
	
	public int soldierStartControl;
	int type; // soldier type
	int distance; // current total left distance to travel in pixels
	private int[][] route; // route to follow
	/**
	 * Pixels moved per step on each axis toward route[section]; see calculateRatio.
	 */
	private int ratioX;
	private int ratioY;
	int inc = 5;
	
	/*SOLDIER SPRITE TYPE NUMBERS*/
	static final int SOLDIER_A1 = 0;
	/**
	 * Type numbers put the letter in value mod 5 (A 0, B 1 up to E 4) and the tier in steps of 5:
	 * tier 1 is 0..4, tier 2 is 5..9, tier 3 is 10..14.
	 */
	static final int SOLDIER_A2 = 5;
	static final int SOLDIER_A3 = 10;
	
	static final int SOLDIER_B1 = 1;	
	static final int SOLDIER_B2 = 6;
	static final int SOLDIER_B3 = 11;
	
	static final int SOLDIER_C1 = 2;
	static final int SOLDIER_C2 = 7;
	static final int SOLDIER_C3 = 12;
	
	static final int SOLDIER_D1 = 3;
	static final int SOLDIER_D2 = 8;
	static final int SOLDIER_D3 = 13;
	
	static final int SOLDIER_E1 = 4;
	static final int SOLDIER_E2 = 9;
	static final int SOLDIER_E3 = 14;
	
	//ATTACK DIRECTION SEQUENCES
	static final int SOLDIER_A_UP_START = 0;
	/**
	 * Frame index ranges on the sheet, both ends inclusive as updateFrame wraps them; each letter
	 * has a 10-frame range and a 9-frame range, for example A up 0..9 and A down 10..18.
	 */
	static final int SOLDIER_A_UP_END = 9;
	static final int SOLDIER_A_DOWN_START = 10;
	static final int SOLDIER_A_DOWN_END = 18;
	static final int SOLDIER_B_UP_START = 19;
	static final int SOLDIER_B_UP_END = 28;
	static final int SOLDIER_B_DOWN_START = 29;
	static final int SOLDIER_B_DOWN_END = 37;
	static final int SOLDIER_C_UP_START = 38;
	static final int SOLDIER_C_UP_END = 47;
	static final int SOLDIER_C_DOWN_START = 48;
	static final int SOLDIER_C_DOWN_END = 56;
	static final int SOLDIER_D_UP_START = 57;
	static final int SOLDIER_D_UP_END = 66;
	static final int SOLDIER_D_DOWN_START = 67;
	static final int SOLDIER_D_DOWN_END = 75;
	static final int SOLDIER_E_UP_START = 76;
	static final int SOLDIER_E_UP_END = 85;
	static final int SOLDIER_E_DOWN_START = 86;
	static final int SOLDIER_E_DOWN_END = 94;
	
	/**
	 * Frames shown after death, set by damage on the killing hit.
	 */
	static final int GOLD_START = 95;
	static final int GOLD_END = 97;
	
	static final int SOLDIER_ALL = -1;
	
	static final int SOLDIER_FRAMES = 10;
	/**
	 * Fixed height used by drawLifeBar to place the bar above the sprite, independent of
	 * SPRITE_HEIGHT.
	 */
	static final int SOLDIER_HEIGHT = 52;
	static final int SOLDIER_WIDTH = 27;
	
	int counterCoordinate;
	int counterFrame;
	boolean updateFrame;	
	boolean updateCoordinate;
	int mTexture;
	/**
	 * Stays false until a caller sets it; while false, updateCoordinate does not move the soldier.
	 */
	boolean isMoving;
	/**
	 * Index of the waypoint being approached; it starts at 1 because index 0 is the spawn point,
	 * so a route needs at least two points.
	 */
	public int section;

// -------------------- Soldier Speed ----------------------

	//Type A
	static final int SOLDIER_A1_SPEED = 60;
	static final int SOLDIER_A2_SPEED = 50;
	static final int SOLDIER_A3_SPEED = 50;
		
	//Type B
	static final int SOLDIER_B1_SPEED = 90;
	static final int SOLDIER_B2_SPEED = 80;
	static final int SOLDIER_B3_SPEED = 70;
	
	//Type C
	static final int SOLDIER_C1_SPEED = 100;
	static final int SOLDIER_C2_SPEED = 90;
	static final int SOLDIER_C3_SPEED = 90;
	
	//Type D
	static final int SOLDIER_D1_SPEED = 100;
	static final int SOLDIER_D2_SPEED = 90;
	static final int SOLDIER_D3_SPEED = 90;
	
	//Type E
	static final int SOLDIER_E1_SPEED = 120;
	static final int SOLDIER_E2_SPEED = 110;
	static final int SOLDIER_E3_SPEED = 100;
    
	
    /**
     * Re-initialises this instance for a new spawn with the same steps as the constructor but
     * keeps the existing Paint, so it may only be called on a soldier built by the constructor.
     */
    public void updateSoldier(Resources res, int widthSprite, int heightSprite, int spriteCount, int soldierType, int[][] path){
         mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

         this.alive = true;
         this.isReady = false;
         this.FLIP_HORIZONTAL = false;
         this.FLIP_VERTICAL = false;
         this.ANIMATION = false;
         this.FORWARD = true;
         this.offset_x = 0;
         this.offset_y = 0;
         this.bagOffset = 0;
         this.countdown = 15; 
         
         this.lastUpdateMili = 0; 
         this.isDead = false;
         this.goldvalue = 10;

         this.endOfRoute = false;
         this.inc = 5;
    	 this.perRow = spriteCount;
         this.coord = new int[2];
         // Spawn on the first waypoint; path[1] must exist because calculateRatio and
         // updateDirection read route[1] next.
         coord[0] = path[0][0];
         coord[1] = path[0][1];   
    
         this.route = path;
         section = 1;
         this.isMoving = false; 
         this.setSoldierWidthHeight(widthSprite, heightSprite);

    	
    	 // loadConfig must run before updateDirection, which picks the frame range from type;
    	 // calculateRatio and updateDirection both read the coord and section set above.
    	 this.loadConfig(soldierType);
    	 
         this.calculateRatio();
         this.updateDirection();
         computeDistance(); 
         mReflec = new Matrix();
         mReflec.setScale(-1, 1);
    	
    }

	/**
	 * Only the constructor creates mPaint; everything after that matches updateSoldier.
	 */
	public Soldier(Resources res, int widthSprite, int heightSprite, int spriteCount, int soldierType, int[][] path){
        mPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		              
        this.alive = true;
        this.isReady = false;
        this.FLIP_HORIZONTAL = false;
        this.FLIP_VERTICAL = false;
        this.ANIMATION = false;
        this.FORWARD = true;
        this.offset_x = 0;
        this.offset_y = 0;
        this.bagOffset = 0;
        this.countdown = 15; 
        
        this.lastUpdateMili = 0; 
        this.isDead = false;
        this.goldvalue = 10;

        this.endOfRoute = false;
        this.inc = 5;
   	    this.perRow = spriteCount;
        this.coord = new int[2];
        coord[0] = path[0][0];
        coord[1] = path[0][1];

    
        this.route = path;
        section = 1;
        this.isMoving = false;
       
        this.setSoldierWidthHeight(widthSprite, heightSprite);
        this.loadConfig(soldierType);
    
        this.calculateRatio();
        this.updateDirection();
        computeDistance(); 
        mReflec = new Matrix();
        mReflec.setScale(-1, 1);
        
	}
	
	/**
	 * When the loop end still equals the old frame total, it follows the new total, so a loop over
	 * the whole sheet stays whole.
	 */
	public void setTotalFrames(int totalFrames){
		if(this.loopEnd == this.totalFrames){
			this.loopEnd = totalFrames;
		}
		this.totalFrames = totalFrames;
	}
	
	public int[] getCoord(){
		return this.coord;
	}
	
	/**
	 * Both bounds are inclusive frame indices. The current frame is not moved into the new range
	 * here; updateFrame wraps it on its next step.
	 */
	public void setLoopStartEnd(int begin, int end){
		this.loopStart = begin;
		this.loopEnd = end;
	}
	
	public void setSoldierWidthHeight(int widthSprite, int heightSprite){
	   
		this.SPRITE_WIDTH = widthSprite;
		this.SPRITE_HEIGHT = heightSprite;
	}
	
	public void setFrame(int frameNumber){
		this.frame = frameNumber;
	}
	
	public int getFrame(){
		return this.frame;
	}
	
	public void toggleFlow(){
		this.FORWARD = !this.FORWARD;
	}
	
	public void toggleAnimate(){
		this.ANIMATION = !this.ANIMATION;
	}
	
	public void flipHorizontal(){
		this.FLIP_HORIZONTAL = !this.FLIP_HORIZONTAL;
	}
	
	public void flipVertical(){
		this.FLIP_VERTICAL = !this.FLIP_VERTICAL;
	}

	/**
	 * Maps frame to its cell in row-major order: with perRow 10 and a 27x52 cell, frame 12 gives
	 * left 2*27 = 54 and top 1*52 = 52.
	 */
	private void cropTexture(){
		cropCoord[0] = (frame % perRow) * SPRITE_WIDTH;
		cropCoord[1] = (frame / perRow) * SPRITE_HEIGHT;		
		cropCoord[2] = SPRITE_WIDTH;
		cropCoord[3] = SPRITE_HEIGHT;
	}
	
	public void draw(Canvas mCanvas, Bitmap sprite) 
	{		     
		draw(mCanvas, sprite, coord[0], coord[1]);
		}
	
	/**
	 * The point (newX, newY) plus the direction offsets is the bottom-left corner of the drawn
	 * frame, lifted by bagOffset. The whole sheet is drawn, shifted so the chosen cell lands there
	 * and clipped to that cell; save and restore stop the translate, clip and mirror from leaking
	 * into later drawing.
	 */
	public void draw(Canvas mCanvas, Bitmap sprite, float newX, float newY) 
	{	
		int x = (int) (newX + offset_x);
		int y = (int) (newY + offset_y - bagOffset);
		
		cropTexture();

		if(!FLIP_HORIZONTAL){
			mCanvas.save();
			mCanvas.translate(x - cropCoord[0],  y - cropCoord[1] - SPRITE_HEIGHT);
			mCanvas.clipRect(cropCoord[0] , cropCoord[1], cropCoord[0] + cropCoord[2], cropCoord[1] + cropCoord[3]) ;
			mCanvas.drawBitmap(sprite, 0, 0, null);
			mCanvas.restore();   
		}else{
			mCanvas.save();
			// After the -1 x scale, a sheet x of px lands at the translated origin minus px, so
			// the cell's left edge lands at x + width and its right edge at x, the same span as
			// the unmirrored case.
			mCanvas.translate(cropCoord[0] + x + cropCoord[2], y - cropCoord[1] - SPRITE_HEIGHT);
		    mCanvas.concat(mReflec);			
			mCanvas.clipRect(cropCoord[0] , cropCoord[1], cropCoord[0] + cropCoord[2], cropCoord[1] + cropCoord[3]) ;
			mCanvas.drawBitmap(sprite, 0, 0, null);
			mCanvas.restore();   
		}
	}
	
	public void drawLifeBar(Canvas mCanvas) 
	{
		drawLifeBar(mCanvas, coord[0], coord[1]);
	}
	
	/**
	 * The bar is 30 pixels wide at full HP and shrinks with the HP percentage; it is 4 pixels tall
	 * and centred 52 pixels above newY.
	 */
	public void drawLifeBar(Canvas mCanvas, int newX, int newY) 
	{
		
		int spriteX = newX;
		int spriteY = newY - SOLDIER_HEIGHT; 

		cropColor(currentHP * 100 / HP/10 );
		
		int length = 30 ;
		
		if(currentHP != HP ) 
		{
			// The percentage is truncated before scaling: 500 of 1449 HP gives 34 percent, then
			// 34*30/100 = 10 pixels, which is drawn yellow.
			length =  (currentHP * 100 / HP) * 30 / 100;
		}	 
		

		// Red under 10 pixels, yellow from 10 to 19, green from 20. A soldier at -1 HP gives
		// -100/HP = 0 under Java's truncation, so its bar is red with zero width.
		if((length >= 0) & (length < 10)){
			mPaint.setColor(Color.RED);
		}else if((length >= 10) & (length < 20)){
			mPaint.setColor(Color.YELLOW);		
		}else if(length >= 20){
			mPaint.setColor(Color.GREEN);
		}
		
		mPaint.setStyle(Paint.Style.FILL);

		mCanvas.drawRect(spriteX, spriteY-2, spriteX + length, spriteY + 2, mPaint);
	}

	private void cropColor(int newX){
			cropCoord[0] = 0;
			cropCoord[1] = newX;		
			cropCoord[2] = 1;
			cropCoord[3] = 1;
	}
		

	/**
	 * Steps one frame in the FORWARD direction while ANIMATION is on and wraps past either bound
	 * to the other, so a 10..18 range plays 17, 18, 10 forward or 11, 10, 18 backward.
	 */
	public void updateFrame(){
		if(ANIMATION){
			if(FORWARD){
				this.frame++;
			}else{
				this.frame--;
			}
			
			if(this.frame > loopEnd){
				this.frame = loopStart;
			}else if(this.frame < loopStart){
				this.frame = loopEnd;
			}
		}
	}
	
	/**
	 * Each call moves one step toward route[section]: ratioX pixels on x and ratioY on y. distance
	 * drops by the Manhattan size of that step. Arrival is judged on x, against the x direction
	 * from the previous waypoint to this one, or on y instead when the two share their x.
	 */
	protected void updateCoordinate(){
	                  
		if(isMoving)
		{
			int incX, incY; 
			
		
			if(this.coord[0] < route[section][0]) {
				incX = this.ratioX; 
			} else {
				incX = -this.ratioX;
			}
		
			if(this.coord[1] < route[section][1]) {
				incY = this.ratioY; 
			} else {
				incY = -this.ratioY;
			}
	                     
			this.coord[0] += incX;
			this.coord[1] += incY;

			distance -= Math.abs(incX);
			distance -= Math.abs(incY);
		
			// Passing the target also counts as arriving, so an overshoot still ends the section.
			// For example, from (0,0) to (120,40) with steps of 3 and 1, the 40th step reaches x
			// 120 and arrives.
			if( ((coord[0] >= route[section][0]) && 
					(route[section-1][0] < route[section][0]) ) || 
					((coord[0] <= route[section][0]) && 
					(route[section-1][0] > route[section][0])) ||
					((route[section-1][0] == route[section][0]) &&
					(((coord[1] >= route[section][1]) && (route[section-1][1] < route[section][1])) ||
					((coord[1] <= route[section][1]) && (route[section-1][1] > route[section][1])))) ) 
			{
					// The last waypoint stops the soldier for good and raises endOfRoute.
					// Otherwise the step sizes and facing are recomputed toward the next waypoint
					// from the current, possibly overshot, position.
					if( (route.length-1) == section) {
							isMoving = false;
							endOfRoute = true;
					} else {
						section++;
						this.calculateRatio();
						this.updateDirection();
					}
			}
		} else if(this.isDead){
			// dead soldier: lower the dropped bag, then flag for removal after the countdown
			if(bagOffset > 0)
				bagOffset--;
			// With countdown starting at 15 and bagOffset at 25, the 16th dead update sets
			// currentHP to -1 while bagOffset is still 9.
			if(countdown > 0)
				countdown--;
			else
				this.currentHP = -1;
		}
	}
	
	/**
	 * Picks the frame range by letter only, so A1, A2 and A3 share frames; an unknown type leaves
	 * the range as it was.
	 */
	private void setDownLoopByType(){
		if(this.type == SOLDIER_A1 || this.type == SOLDIER_A2 || this.type == SOLDIER_A3 ){
			this.setLoopStartEnd(SOLDIER_A_DOWN_START, SOLDIER_A_DOWN_END);
		} else if(this.type == SOLDIER_B1 || this.type == SOLDIER_B2 || this.type == SOLDIER_B3 ){
			this.setLoopStartEnd(SOLDIER_B_DOWN_START, SOLDIER_B_DOWN_END);
		} else if(this.type == SOLDIER_C1 || this.type == SOLDIER_C2 || this.type == SOLDIER_C3 ){
			this.setLoopStartEnd(SOLDIER_C_DOWN_START, SOLDIER_C_DOWN_END);
		} else if(this.type == SOLDIER_D1 || this.type == SOLDIER_D2 || this.type == SOLDIER_D3 ){
			this.setLoopStartEnd(SOLDIER_D_DOWN_START, SOLDIER_D_DOWN_END);
		} else if(this.type == SOLDIER_E1 || this.type == SOLDIER_E2 || this.type == SOLDIER_E3 ){
			this.setLoopStartEnd(SOLDIER_E_DOWN_START, SOLDIER_E_DOWN_END);
		}
	}
	
	/**
	 * Same mapping as setDownLoopByType, using the *_UP_ ranges.
	 */
	private void setUpLoopByType(){
		if(this.type == SOLDIER_A1 || this.type == SOLDIER_A2 || this.type == SOLDIER_A3 ){
			this.setLoopStartEnd(SOLDIER_A_UP_START , SOLDIER_A_UP_END);
		} else if(this.type == SOLDIER_B1 || this.type == SOLDIER_B2 || this.type == SOLDIER_B3 ){
			this.setLoopStartEnd(SOLDIER_B_UP_START , SOLDIER_B_UP_END);
		} else if(this.type == SOLDIER_C1 || this.type == SOLDIER_C2 || this.type == SOLDIER_C3 ){
			this.setLoopStartEnd(SOLDIER_C_UP_START, SOLDIER_C_UP_END);
		} else if(this.type == SOLDIER_D1 || this.type == SOLDIER_D2 || this.type == SOLDIER_D3 ){
			this.setLoopStartEnd(SOLDIER_D_UP_START, SOLDIER_D_UP_END);
		} else if(this.type == SOLDIER_E1 || this.type == SOLDIER_E2 || this.type == SOLDIER_E3 ){
			this.setLoopStartEnd(SOLDIER_E_UP_START, SOLDIER_E_UP_END);
		}
	}
	
	/**
	 * A target to the right sets the horizontal mirror. A target higher on screen (smaller y)
	 * selects the *_DOWN_ range and, when also mirrored, nudges the sprite 2 left and 3 down; any
	 * other target selects the *_UP_ range. Offsets are cleared first so a nudge from the previous
	 * section does not carry over.
	 */
	private void updateDirection(){
		this.offset_x = 0;
		this.offset_y = 0;
		if(this.coord[0] < route[section][0]){ // Right Move
			this.FLIP_HORIZONTAL = true;
		}else{
			this.FLIP_HORIZONTAL = false;
		}
		
		if(this.coord[1] > route[section][1]){ // Up Move
			this.setDownLoopByType();
			if(this.FLIP_HORIZONTAL){
				this.offset_x = -2;
				this.offset_y = 3;
			}
		}else{ // Down Move
			this.setUpLoopByType();
		}
	}
	
// Getters and Setters
	
	/** Attack enemy
	 * @return soldier strength
	 */
	public int attack() {
		return this.STR;
	}
	
	/**
	 * Get soldier's current HP
	 * @return soldier HP
	 */
	public int getCurrentHP() {
		return this.currentHP;
	}
	
	/**
	 * Set soldier's HP
	 * @param hp soldier HP
	 */
	public void setCurrentHP(int hp) {
		this.currentHP = hp;
	}
	
	/** Soldier takes damage
	 * @param dmg damage value
	 * @return true only when dead
	 */
	public boolean damage(int dmg) {
		// A dead soldier ignores hits and returns false, so true comes back exactly once, on the
		// killing hit.
		if(!isDead) {
			if(this.currentHP > 0) {
				// The compound assignment truncates the float result back to int: 7 damage at DEF
				// 0.9 takes 315 to 308, since 315 - 6.3 = 308.7.
				this.currentHP -= dmg*DEF;
			}
			if(this.currentHP <= 0){
				this.currentHP = 0;
				// Show the gold-bag frames raised 25 pixels and stop walking; from now on
				// updateCoordinate runs its dead branch.
				this.bagOffset = 25;
				setLoopStartEnd(GOLD_START, GOLD_END);
				setIsMoving(false);
				this.setIsDead(true);
			}
			return this.isDead;
		}
		return false;
	}
	
	/**
	 * Set soldier dead state
	 */
	private void setIsDead(boolean isDead) {
	
		this.isDead = isDead;
		
	}
	
	/**
	 * Gets soldier dead state
	 * @return true if dead
	 */
	public boolean getIsDead() {
	
		return this.isDead;
		
	}
	
	/** Sets soldier defense value
	 * @param def soldier's defense
	 */
	public void setDefense(float def) {
		this.DEF = def;
	}

	/** Sets soldier's attributes from prefered configuration
	 * @param config configuration index [0, 14]
	 */
	public void loadConfig(int config) {
		
		// DEF multiplies incoming damage, so lower is tougher: type E takes 40 percent. A config
		// outside these cases leaves type and stats unchanged but still refills currentHP.
		switch(config) {
			
			// Type A
			case SOLDIER_A1:
				this.type = SOLDIER_A1;
				SPEED = SOLDIER_A1_SPEED;
				DEF = 0.9f;
				HP = 315;
				STR = 1;
				goldvalue = 3;
				break;
				
			case SOLDIER_A2:
				this.type = SOLDIER_A2;
				SPEED = SOLDIER_A2_SPEED;
				DEF = 0.9f;
				HP = 588;
				STR = 1;
				goldvalue = 3;
				break;
				
			case SOLDIER_A3:
				this.type = SOLDIER_A3;
				SPEED = SOLDIER_A3_SPEED;
				DEF = 0.9f;
				HP = 735;
				STR = 1;
				goldvalue = 5;
				break;
				
			// Type B
			case SOLDIER_B1:
				this.type = SOLDIER_B1;
				SPEED = SOLDIER_B1_SPEED;
				DEF = 0.8f;
				HP = 735;
				STR = 2;
				goldvalue = 5;
				break;
				
			case SOLDIER_B2:
				this.type = SOLDIER_B2;
				SPEED = SOLDIER_B2_SPEED;
				DEF = 0.8f;
				HP = 1029;
				STR = 2;
				goldvalue = 5;
				break;
				
			case SOLDIER_B3:
				this.type = SOLDIER_B3;
				SPEED = SOLDIER_B3_SPEED;
				DEF = 0.8f;
				HP = 1428;
				STR = 2;
				goldvalue = 7;
				break;
				
			// Type C
			case SOLDIER_C1:
				this.type = SOLDIER_C1;
				SPEED = SOLDIER_C1_SPEED;
				DEF = 0.7f;
				HP = 1449;
				STR = 3;
				goldvalue = 5;
				break;
				
			case SOLDIER_C2:
				this.type = SOLDIER_C2;
				SPEED = SOLDIER_C2_SPEED;
				DEF = 0.7f;
				HP = 1575;
				STR = 3;
				goldvalue = 5;
				break;
				
			case SOLDIER_C3:
				this.type = SOLDIER_C3;
				SPEED = SOLDIER_C3_SPEED;
				DEF = 0.7f;
				HP = 1995;
				STR = 3;
				goldvalue = 7;
				break;
				
			// Type D
			case SOLDIER_D1:
				this.type = SOLDIER_D1;
				SPEED = SOLDIER_D1_SPEED;
				DEF = 0.5f;
				HP = 1995;
				STR = 4;
				goldvalue = 7;
				break;
				
			case SOLDIER_D2:
				this.type = SOLDIER_D2;
				SPEED = SOLDIER_D2_SPEED;
				DEF = 0.5f;
				HP = 2100;
				STR = 4;
				goldvalue = 7;
				break;
				
			case SOLDIER_D3:
				this.type = SOLDIER_D3;
				SPEED = SOLDIER_D3_SPEED;
				DEF = 0.5f;
				HP = 2310;
				STR = 4;
				goldvalue = 9;
				break;
				
			// Type E
			case SOLDIER_E1:
				this.type = SOLDIER_E1;
				SPEED = SOLDIER_E1_SPEED;
				DEF = 0.4f;
				HP = 2310;
				STR = 5;
				goldvalue = 8;
				break;
				
			case SOLDIER_E2:
				this.type = SOLDIER_E2;
				SPEED = SOLDIER_E2_SPEED;
				DEF = 0.4f;
				HP = 2520;
				STR = 5;
				goldvalue = 8;
				break;
				
			case SOLDIER_E3:
				this.type = SOLDIER_E3;
				SPEED = SOLDIER_E3_SPEED;
				DEF = 0.4f;
				HP = 2940;
				STR = 5;
				goldvalue = 12;
				break;
			
		}
		// Spawn at full health, including on reuse through updateSoldier.
		this.currentHP = HP;
	}
	
	public void setIsMoving(boolean state){
		this.isMoving = state;
	}
	
	public void setAnimation(boolean state){
		this.ANIMATION = state;
	}

	/**
	 * The longer axis moves long/short pixels per step and the shorter axis moves 1. For
	 * example, dx 120 and dy 40 give ratioX 3 and ratioY 1. Integer division truncates, so
	 * dx 130 also gives 3. A straight section moves 1 pixel per step on its own axis alone.
	 */
	private void calculateRatio(){
		this.ratioX = Math.abs(coord[0] - route[section][0]);
		this.ratioY = Math.abs(coord[1] - route[section][1]);
		if(this.ratioX > this.ratioY){
			this.ratioX = this.ratioY == 0 ? 1 : this.ratioX / this.ratioY;
			this.ratioY = Math.min(this.ratioY, 1);
		}else{
			// Equal dx and dy give 1 and 1, a diagonal step; dx and dy both 0 give no movement at
			// all.
			this.ratioY = this.ratioX == 0 ? Math.min(this.ratioY, 1) : this.ratioY / this.ratioX;
			this.ratioX = Math.min(this.ratioX, 1);
		}
	}
	
	public int getIposition() {
		return this.coord[0];
	}

	public int getJposition() {
		return this.coord[1];
	}
	
	/**
	 * Sums the Manhattan length of every section, the total that updateCoordinate counts down step
	 * by step.
	 */
	private void computeDistance () {
			distance = 0;		
			for (int i = 0; i < route.length - 1; i++) {                  
				distance += Math.abs(route[i][0] - route[i+1][0]);
				distance += Math.abs(route[i][1] - route[i+1][1]);
			}
	}

	/**
	 * Orders by y descending, so soldiers lower on screen sort first; x is ignored, and a null
	 * other sorts after any soldier.
	 */
	@Override
	public int compareTo(Soldier other) {
		if (other == null) {
			return -1;				
		}
		int otherPosition = other.getJposition(); 
		return this.coord[1] > otherPosition ? -1 :
				this.coord[1] < otherPosition ? 1 : 0;	
	}
	
	/**
	 * Moves first, then advances the frame, then records the given time.
	 */
	public void update(long currentTimeMillis) {
		this.updateCoordinate();
		this.updateFrame();
		this.lastUpdateMili = currentTimeMillis;
	}


	
}
