/*
 * Runs a dodge game in which a red square, moved by the arrow keys, must avoid white shots that
 * steer toward it. Each frame, draw moves and hit-tests every shot, then moves the ship from the
 * key bits in multiPress and clamps it to the screen. Every bulletMax frames it adds a shot at a
 * random point. keyPressed and keyReleased set and clear those bits, and setupGame resets the
 * shared ship, shots, counters and isLost. Once a hit sets isLost, draw shows only the survival
 * time until a mouse press restarts.
 */
import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PFont;

public class BulletRodeo extends PApplet {
	
	PFont font1;
	int score;
	int sWidth, sHeight;// screen height and width
	int minSpeed, maxSpeed;
	int bulletMeter; // every bulletMax count shoot at player
	int bulletMax;
	int timer;
	
	ArrayList shots;

	Ship ship;
	boolean isLost;

	public boolean rectRectIntersect(float sx1, float sy1, float sx2,
			float sy2, float ex1, float ey1, float ex2, float ey2) {
		// The boxes overlap unless one lies wholly beyond the other on some axis; because the
		// tests are strict, touching edges count as a hit, so sx2 = 100 with ex1 = 100 returns
		// true.
		return !(sx1 > ex2 || sx2 < ex1 || sy1 > ey2 || sy2 < ey1);
	}

	// Binary codes for keys
	static final int UPARROW = 1;
	static final int DOWNARROW = 2;
	static final int LEFTARROW = 4;
	static final int RIGHTARROW = 8;

	// Used to store which keys are being pressed
	int multiPress = 0;
	
	public void setup() {
		frameRate(60);
		background(0);
		stroke(255);

		sWidth = 800;
		sHeight = 600;

		size(sWidth, sHeight);
		smooth();

		shots = new ArrayList();
		
		// At 60 frames per second this spawns one shot per second.
		bulletMax = 60;
		
		setupGame();
	}

	public void draw() {
		
		// The game-over text is drawn without clearing, so it sits over the last frame of play.
		if (isLost) {
			drawGameOver();
			return;
		}
		
		background(0);
		for (int i = 0; i < shots.size(); i++) {
			Shot shot = (Shot)shots.get(i);
			
			shot.update();
			shot.display();

			// The shot box is centred on x,y, since ellipse is drawn centred there, while the
			// ship rect starts at its corner.
			if (rectRectIntersect(shot.x - shot.shotSize / 2, shot.y - shot.shotSize / 2,
					shot.x + shot.shotSize / 2, shot.y + shot.shotSize / 2, ship.x, ship.y, ship.x
							+ ship.shipSize, ship.y + ship.shipSize)) {
				print("BOOM \n");
				isLost = true;
			}
		}

		// move ship
		switch (multiPress) {
		case UPARROW:
			ship.moveUp();
			break;
		case DOWNARROW:
			ship.moveDown();
			break;
		case LEFTARROW:
			ship.moveLeft();
			break;
		case RIGHTARROW:
			ship.moveRight();
			break;
		case UPARROW + LEFTARROW:
			ship.moveUp();
			ship.moveLeft();
			break;
		case UPARROW + RIGHTARROW:
			ship.moveUp();
			ship.moveRight();
			break;
		case DOWNARROW + LEFTARROW:
			ship.moveDown();
			ship.moveLeft();
			break;
		case DOWNARROW + RIGHTARROW:
			ship.moveDown();
			ship.moveRight();
			break;
		}

		ship.update();
		ship.display();

		drawScore();
		
		bulletMeter ++;
		
		// The meter goes back to zero here, so it must count up to bulletMax again before the next
		// shot.
		if (bulletMeter == bulletMax) {
			shots.add(new Shot((int)random(sWidth), (int)random(sHeight)));
			bulletMeter = 0;
			print("shot \n");
		}
		
		timer ++;
	}
	
	public void drawScore() {
		fill(255);
		stroke(255);

		textSize(24);
		textAlign(LEFT);
		
		// timer counts frames, so dividing by the 60 fps rate gives seconds; 150 frames shows
		// 2.50.
		String msg = String.format("%.2f", ((float)timer / 60.0f));
		text( msg + " seconds", 20 , height - 20);
	}
	
	public void drawGameOver() {	
		fill(255);
		stroke(255);

		textSize(24);
		textAlign(LEFT);
		float seconds = (float)timer / 60.0f;
		text( "You survived for " + seconds + " seconds", 50 , height/2);
		
		text("Click to continue", 50, height/2 + 100);
	}

	public void setupGame() {
		// The ship starts at the screen centre, (400, 300) for 800 by 600.
		ship = new Ship(parseInt(sWidth / 2f), parseInt(sHeight / 2f));
		
		bulletMeter = 0;
		timer = 0;
		
		// Removing from the end keeps the remaining indices valid while the list empties.
		for(int i = shots.size() -1; i >= 0 ;i --) {
			shots.remove(i);
		}
		
		isLost = false;
	}

	public void keyPressed() {
		// Match key press with binary code
		// add key code to multiPress
		switch (keyCode) {
		case UP:
			// OR adds this key's bit without disturbing other held keys, so UP then LEFT gives 5.
			multiPress |= UPARROW;
			break;
		case DOWN:
			multiPress |= DOWNARROW;
			break;
		case LEFT:
			multiPress |= LEFTARROW;
			break;
		case RIGHT:
			multiPress |= RIGHTARROW;
			break;
		}
	}

	public void keyReleased() {
		// Match key release with binary code
		// remove key code if key is being held.
		switch (keyCode) {
		case UP:
			// AND with the inverted bit clears only this key and leaves other held keys set.
			multiPress &= ~UPARROW;
			break;
		case DOWN:
			multiPress &= ~DOWNARROW;
			break;
		case LEFT:
			multiPress &= ~LEFTARROW;
			break;
		case RIGHT:
			multiPress &= ~RIGHTARROW;
			break;
		}
	}
	
	public void mousePressed() {
		// Clicks during play are ignored, and only after a loss does a click restart.
		if (isLost) {
			setupGame();
		}
	}

	class Ship {
		int shipSize = 10;
		int shipSpeed = 5;

		int x, y;

		Ship(int _x, int _y) {
			x = _x;
			y = _y;
		}

		public void update() {
			// Clamping keeps the ship's whole square on screen at every edge.
			if (x < 0)
				x = 0;
			if (x > sWidth - shipSize)
				x = sWidth - shipSize;
			if (y < 0)
				y = 0;
			if (y > sHeight - shipSize)
				y = sHeight - shipSize;

		}

		public void moveUp() {
			y -= shipSpeed;
		}

		public void moveDown() {
			y += shipSpeed;
		}

		public void moveLeft() {
			x -= shipSpeed;
		}

		public void moveRight() {
			x += shipSpeed;
		}

		public void display() {
			color(255, 0, 0);
			fill(255, 0, 0);
			stroke(255, 0, 0);
			rect(x, y, shipSize, shipSize);
		}
	}
	
	class Shot{	
		int shotSize = 10;
		int x, y;
		
		Shot(int _x, int _y) {
			x = _x;
			y = _y;
		}
		
		public void update() {
			// The angle points at the ship's top-left corner, so each shot re-aims every frame as
			// the ship moves.
			float theta = atan2(ship.y - y, ship.x - x);
			// parseInt truncates toward zero, so a step of 4.9 becomes 4 and no axis moves more
			// than 5 pixels per frame.
			x += parseInt(5f * cos(theta));
			y += parseInt(5f * sin(theta));
		}
			
		public void display() {
			color(255, 255, 255);
			fill(255, 255, 255);
			stroke(255, 255, 255);
			ellipse(x, y, shotSize, shotSize);
		}
	}
	
	static public void main(String args[]) {
		// Starts the sketch in present mode by naming this class to PApplet.main.
		PApplet.main(new String[] {
				"--present", "--bgcolor=#666666", "--stop-color=#cccccc",
				"BulletRodeo" });
	}
}
