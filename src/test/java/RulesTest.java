/*
 * The rules that the game's jobs rest on, in the parts' own branches, without a window.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

/**
 * Each test builds parts directly on a 480x400 Canvas that is never shown.
 */
class RulesTest {

	static Canvas screen() {
		Canvas c = new Canvas();
		c.setSize(480, 400);
		return c;
	}

	/**
	 * The images are blank because the tests only check which array slot comes back.
	 */
	static Image[] pics(int n) {
		Image[] p = new Image[n];
		for (int i = 0; i < n; i++) {
			p[i] = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
		}
		return p;
	}

	@Test
	void bulletParksOffScreenAndChangesColourBelowTheLine() {
		Image[] p = pics(4);
		Bullet b = new Bullet(screen(), new Rectangle(0, 0, 4, 10), p);
		// With the line at y 300, a bullet at y 310 takes p[3] and one at y 100 takes p[0].
		Bullet.setColorChange(300);
		b.setPosition(10, 310);
		assertSame(p[3], b.getImage());
		b.setPosition(10, 100);
		assertSame(p[0], b.getImage());
		b.fire();
		b.setPosition(10, 401);
		// Moved past the 400-high screen, the bullet leaves flight, and its hit x is -99, one
		// right of -100.
		b.move();
		assertFalse(b.isFired());
		assertEquals(-100, b.getHitRect().x - 1);
	}

	@Test
	void gunLosesOneLifePerDeathAndRevivesAfterItsTimer() {
		Gun g = new Gun(screen(), new Rectangle(0, 356, 32, 16), pics(3), new Rectangle(-50, -50, 4, 10), pics(2));
		// Two kills cost only one life, taking the gun from three to two.
		g.kill();
		g.kill();
		assertEquals(2, g.getLives());
		// The first 29 getImage calls leave the gun dead, and the 30th revives it.
		for (int i = 0; i < 29; i++) {
			g.getImage();
		}
		assertTrue(g.dead);
		g.getImage();
		assertFalse(g.dead);
	}

	@Test
	void baseLosesOneCellPerHitAndNeverAtItsHoles() {
		Base.setExpImage(pics(1)[0]);
		Base b = new Base(screen(), new Rectangle(0, 0, 48, 32), new BufferedImage(48, 32, 1), pics(1)[0]);
		assertFalse(b.isHit(new Rectangle(17, 25, 14, 6))); //the two holes
		// The same rectangle hits twice and then misses once its cells are used up.
		assertTrue(b.isHit(new Rectangle(1, 1, 12, 4)));
		assertTrue(b.isHit(new Rectangle(1, 1, 12, 4)));
		assertFalse(b.isHit(new Rectangle(1, 1, 12, 4)));
		b.testOverlap(new Rectangle(30, 0, 8, 8));
		assertTrue(b.isHit(new Rectangle(30, 0, 8, 8)));
	}

	@Test
	void invaderFiresRoundRobinAndShowsDeadFrameBelowTheLine() {
		Image[] p = pics(6);
		Invader v = new Invader(10, screen(), new Rectangle(4, 290, 32, 16), new Rectangle(9, 291, 22, 14), p, pics(2), pics(4));
		Invader.setColorChange(300);
		// Two shots take currentBullet from 0 to 2.
		v.fire();
		v.fire();
		assertEquals(2, v.currentBullet);
		v.currentBullet = 0;
		v.fire(); //slot 0 still in flight
		assertEquals(0, v.currentBullet);
		assertTrue(v.isHittingEdge(-4));
		// Moving 16 down takes the invader from y 290 to 306, below the line at 300, so the dead
		// frame is p[5].
		v.moveBy(0, 16);
		v.kill();
		assertSame(p[5], v.currentImage);
		// A dead invader is not hit, even by its own hit rectangle.
		assertFalse(v.isHit(v.getHitRect()));
	}

	@Test
	void motherShipLeavesAtTheEdgeAndShowsItsScoreUntilDeactivated() {
		MotherShip m = new MotherShip(screen(), new Rectangle(470, 0, 32, 16), pics(6));
		m.activate();
		assertTrue(m.getScore() >= 100 && m.getScore() <= 400);
		// From x 470, moves of 3 and then 7 reach 480, and only the second one deactivates the
		// ship.
		m.move(3, 0);
		assertTrue(m.active);
		m.move(7, 0);
		assertFalse(m.active);
		assertTrue(m.dead);
		m.activate();
		for (int i = 0; i < 30; i++) {
			m.draw(new BufferedImage(480, 400, 1).getGraphics());
		}
		assertFalse(m.active || m.dead);
		// After 30 draws the ship is parked at -32, one ship width left of x 0.
		assertEquals(-32, m.getLocation().x);
	}

	@Test
	void managerPassesFiringUpTheColumnAndEndsGameAfterTheExplosion() {
		Canvas c = screen();
		Invader[] all = new Invader[33];
		for (int i = 0; i < all.length; i++) {
			// Three rows of 11, 32 pixels apart, with each hit rectangle 5 right of and 1 below
			// its invader.
			all[i] = new Invader(10, c, new Rectangle(i % 11 * 32 + 4, i / 11 * 32 + 32, 32, 16),
				new Rectangle(i % 11 * 32 + 9, i / 11 * 32 + 33, 22, 14), pics(6), pics(2), pics(4));
		}
		Gun g = new Gun(c, new Rectangle(0, 356, 32, 16), pics(3), new Rectangle(-50, -50, 4, 10), pics(2));
		MotherShip m = new MotherShip(c, new Rectangle(-32, 0, 32, 16), pics(6));
		InvaderManager im = new InvaderManager(0, new SoundHandler(new java.applet.Applet(), new String[0]), all, g, new Base[0], m);
		all[11].kill();
		// With all[11] dead, firing at 22 lets all[0], higher in column 0, fire.
		im.setInvaderFiring(22);
		assertTrue(all[0].canFire());
		Invader.setFireIndex(5);
		im.setInvaderFiring(0);
		// setInvaderFiring(0) lowers the fire index from 5 to 4.
		assertEquals(4, Invader.fireIndex);

		Bullet b = new Bullet(c, new Rectangle(0, 0, 4, 10), pics(2));
		b.setPosition(all[1].getHitRect().x, all[1].getHitRect().y);
		b.fire();
		im.testHit(b); //32 left: interval 8 and the ship
		im.setInvaderSpeed();
		assertEquals(8, Invader.frameInterval);
		assertTrue(m.active);

		g.lives = 1;
		g.kill();
		// update returns 0 while the last life's gun is dead and 4 once it is reset.
		assertEquals(0, im.update());
		g.reset();
		assertEquals(4, im.update());
	}
}
