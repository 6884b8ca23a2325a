/*
 * Runs a BulletRodeo sketch headlessly on an 800 by 600 Java2D surface, calling its key, mouse and
 * draw handlers directly to simulate input and frames. The tests then check ship steering and edge
 * limits, shot spawning and homing, the freeze after a hit, restart on click, and the hit box.
 * Each test gets a fresh sketch from start, and hitFrom resets that sketch with setupGame.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import processing.core.PGraphicsJava2D;

public class BulletRodeoTest {

	BulletRodeo s;

	@Before
	public void start() {
		s = new BulletRodeo();
		// The surface is sized and begun before setup, which the first test shows leaves width
		// 800, height 600 and the ship at 400,300.
		PGraphicsJava2D g = new PGraphicsJava2D();
		g.setParent(s);
		g.setPrimary(true);
		g.setSize(800, 600);
		g.beginDraw();
		s.g = g;
		s.setup();
	}

	/**
	 * The handlers read keyCode, so it is set before keyPressed or keyReleased is called.
	 */
	void hold(int code) {
		s.keyCode = code;
		s.keyPressed();
	}

	void release(int code) {
		s.keyCode = code;
		s.keyReleased();
	}

	@Test
	public void setupStartsARoundWithTheShipAtTheCentre() {
		assertEquals(800, s.width);
		assertEquals(600, s.height);
		assertEquals(400, s.ship.x);
		assertEquals(300, s.ship.y);
		assertTrue(s.shots.isEmpty());
		assertEquals(0, s.timer);
		assertFalse(s.isLost);
	}

	@Test
	public void arrowKeysSteerTheShip() {
		hold(BulletRodeo.RIGHT);
		s.draw();
		// One frame with RIGHT held moves 5 px (400 to 405); adding UP moves both axes, to 410 and
		// 295.
		assertEquals(405, s.ship.x);
		hold(BulletRodeo.UP);
		s.draw();
		assertEquals(410, s.ship.x);
		assertEquals(295, s.ship.y);
		release(BulletRodeo.RIGHT);
		release(BulletRodeo.UP);
		s.draw();
		assertEquals(410, s.ship.x);
		assertEquals(295, s.ship.y);
	}

	@Test
	public void oneMoreShotEachSecondHomingOnTheShip() {
		s.randomSeed(1);
		// Fifty-nine frames spawn nothing and the sixtieth spawns one shot, so a shot appears
		// every 60 frames.
		for (int i = 0; i < 59; i++) {
			s.draw();
		}
		assertTrue(s.shots.isEmpty());
		s.draw();
		assertEquals(1, s.shots.size());
		BulletRodeo.Shot shot = (BulletRodeo.Shot) s.shots.get(0);
		float before = s.dist(shot.x, shot.y, s.ship.x, s.ship.y);
		s.draw();
		assertTrue(s.dist(shot.x, shot.y, s.ship.x, s.ship.y) < before);
		assertFalse(s.isLost);
	}

	@Test
	public void aHitEndsTheRoundAndFreezesIt() {
		s.draw();
		BulletRodeo.Shot shot = s.new Shot(400, 300);
		s.shots.add(shot);
		s.draw();
		assertTrue(s.isLost);
		// Once lost, draw must leave both the timer and every shot where they were.
		int timer = s.timer, x = shot.x;
		s.draw();
		assertEquals(timer, s.timer);
		assertEquals(x, shot.x);
	}

	@Test
	public void aClickRestartsOnlyALostRound() {
		s.draw();
		// A click during a live round is ignored, so the timer stays at 1.
		s.mousePressed();
		assertEquals(1, s.timer);
		s.shots.add(s.new Shot(400, 300));
		s.draw();
		s.mousePressed();
		assertFalse(s.isLost);
		assertEquals(0, s.timer);
		assertTrue(s.shots.isEmpty());
		assertEquals(400, s.ship.x);
		assertEquals(300, s.ship.y);
	}

	@Test
	public void theShipsWholeSquareStaysOnScreenAtEveryEdge() {
		// Each row is the key to hold, then a start x and y just inside that edge, so two 5 px
		// steps would cross it.
		int[][] edges = { { BulletRodeo.LEFT, 3, 300 }, { BulletRodeo.RIGHT, 788, 300 },
				{ BulletRodeo.UP, 400, 3 }, { BulletRodeo.DOWN, 400, 588 } };
		for (int[] edge : edges) {
			s.ship.x = edge[1];
			s.ship.y = edge[2];
			hold(edge[0]);
			s.draw();
			s.draw();
			release(edge[0]);
			int x = s.ship.x, y = s.ship.y;
			assertTrue(x >= 0 && y >= 0 && x + s.ship.shipSize <= 800 && y + s.ship.shipSize <= 600);
			// Pixels at offsets 1 and 8 check that the red ship square is drawn where the ship
			// reports it is.
			assertEquals(0xFFFF0000, s.get(x + 1, y + 1));
			assertEquals(0xFFFF0000, s.get(x + 8, y + 8));
		}
	}

	/**
	 * Resets the round, puts one shot at height 300 and the given x, and reports whether one frame
	 * ends the round.
	 */
	boolean hitFrom(int x) {
		s.setupGame();
		s.shots.add(s.new Shot(x, 300));
		s.draw();
		return s.isLost;
	}

	@Test
	public void theHitBoxIsTheSquareAroundTheDrawnShot() {
		// the ship's square is 400..410; a shot steps 5 px toward it before the test
		assertTrue(hitFrom(390));
		// From 390 the shot reaches 395 and hits, from 389 only 394 and misses; from the right 420
		// reaches 415 and hits, 421 stops at 416. A hit therefore reaches 5 px past each side of
		// the square.
		assertFalse(hitFrom(389));
		assertTrue(hitFrom(420));
		assertFalse(hitFrom(421));
	}

	@Test
	public void aReleaseWithNoPressLeavesTheShipStill() {
		// A release with no press before it must not start any movement.
		release(BulletRodeo.UP);
		s.draw();
		assertEquals(400, s.ship.x);
		assertEquals(300, s.ship.y);
	}
}
