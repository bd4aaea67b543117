/*
 * One test for each job of the game, through the real SpaceInvaders started by the applet host
 * stand-in, with clicks and keys dispatched to the applet and its state read after waiting.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each test drives one freshly started game, and because Invader's fire index is a static setting,
 * launch resets it before every test.
 */
class GameTest {

	SpaceInvaders game;

	@BeforeEach
	void launch() throws Exception {
		game = AppletHost.start();
		// start returns after calling init and start, but the game may not be READY yet, so the
		// test thread polls for it.
		waitFor(() -> game.status == game.READY);
		Invader.setFireIndex(1000000); //no random fire unless a test asks for it
	}

	@AfterEach
	void close() {
		// The game's parent is the Frame that AppletHost.start added it to, so disposing it closes
		// that window before the next test opens its own.
		game.stop();
		((Frame) game.getParent()).dispose();
	}

	/**
	 * Polls the condition every 2 ms and fails with "timed out" after 15 seconds; the check comes
	 * first, so a condition that is already true returns at once.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(2);
		}
	}

	/**
	 * dispatchEvent delivers the event to the applet's listeners on the calling thread, so they
	 * have run when it returns, and the fire-sound test relies on that.
	 */
	void click() {
		game.dispatchEvent(new MouseEvent(game, MouseEvent.MOUSE_CLICKED, 0, 0, 10, 10, 1, false));
	}

	void key(int id, int code) {
		// The key has no character, so only the key code identifies it.
		game.dispatchEvent(new KeyEvent(game, id, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	void play() throws InterruptedException {
		click();
		// Waiting for the animate thread as well as RUNNING means later checks see the game's loop
		// already going.
		waitFor(() -> game.status == game.RUNNING && game.animate != null && game.animate.isAlive());
	}

	int pixel(int x, int y) {
		// The cast needs the off-screen image to be a BufferedImage, and masking off the alpha
		// byte lets pixels compare with plain RGB values.
		return ((BufferedImage) game.offImage).getRGB(x, y) & 0xffffff;
	}

	//fires a bullet of the test's own at the middle of r, through the manager's own hit test
	void shoot(Rectangle r) {
		// The 4x10 bullet's corner sits at the target's centre, so it overlaps the target, and
		// fire puts it in flight before testHit sees it.
		Bullet b = new Bullet(game, new Rectangle(r.x + r.width / 2, r.y + r.height / 2, 4, 10), game.bulletPics);
		b.fire();
		game.im.testHit(b);
	}

	@Test
	void launchLoadsImagesAndShowsSplash() throws Exception {
		assertFalse(game.tracker.isErrorAny());
		assertTrue(game.tracker.checkAll());
		// Ten steps of the load bar are filled by the time launch sees READY.
		assertEquals(10, game.loadBar.done);
		waitFor(() -> pixel(240, 200) == 0x000080); //the splash
		waitFor(() -> game.sndPlayer.getComplete() == 5);
	}

	@Test
	void clickStartsPlay() throws Exception {
		// The first invader's x is taken before the click, so a change afterwards shows the march
		// has begun.
		int x = game.invaders[0].getLocation().x;
		play();
		waitFor(() -> game.invaders[0].getLocation().x != x);
	}

	@Test
	void arrowKeysMoveGunWithinEdges() throws Exception {
		play();
		Gun gun = game.gun;
		// Only a press is sent, and the test expects the gun to stop at the left edge with its
		// direction cleared.
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT);
		waitFor(() -> gun.location.x == 1 && gun.xDir == 0); //70 - 23*3: the step past the edge is dropped
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_LEFT);
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT);
		waitFor(() -> gun.location.x > 30);
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_RIGHT);
		// After release, 200 ms pass with no change in x, so releasing the key stops the gun.
		int x = gun.location.x;
		Thread.sleep(200);
		assertEquals(x, gun.location.x);
		// The location and hit rectangle move together, keeping hit one pixel right of location as
		// in the other tests.
		gun.location.x = 440;
		gun.hit.x = 441;
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT);
		waitFor(() -> gun.xDir == 0);
		// 480 is the game's width set by AppletHost.start.
		assertTrue(gun.location.x + gun.location.width <= 480);
	}

	@Test
	void spaceFiresIntoBasesAndInvaders() throws Exception {
		play();
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE); //from x 70 the shot meets the first base
		// The base stops the shot, so the score stays 0 and exactly three of the base's hit slots
		// remain null.
		waitFor(() -> !game.gun.bullet.isFired());
		assertEquals(0, game.im.getScore());
		assertTrue(java.util.Arrays.stream(game.bases[0].hits).filter(h -> h == null).count() == 3);

		game.gun.location.x = 110; //between the first two bases
		game.gun.hit.x = 111;
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE);
		waitFor(() -> game.im.getScore() > 0);
		assertEquals(10, game.im.getScore()); //bottom row
		shoot(game.invaders[0].getHitRect());
		shoot(game.invaders[11].getHitRect());
		// 10 + 30 + 20 = 60, so invaders[0] scores as the top row and invaders[11] as the next row
		// down.
		assertEquals(10 + 30 + 20, game.im.getScore());
		assertTrue(game.invaders[0].isDead() && game.invaders[11].isDead());
	}

	@Test
	void invadersMarchDropSpeedUpAndFireBack() throws Exception {
		play();
		// Fifteen direct hits take the 55-invader wave down to 40.
		for (int i = 0; i < 15; i++) {
			shoot(game.invaders[i].getHitRect());
		}
		waitFor(() -> Invader.frameInterval == 9); //40 left
		Invader.setFrameInterval(0);
		// invaders[20] was not among the 15 shot, so it is still alive to show the drop.
		Invader live = game.invaders[20];
		waitFor(() -> live.getLocation().y > 64); //dropped at the edge

		// A fire index of 1 lets the invaders fire, and the index goes back to the large value
		// once any invader bullet is in flight below y 0.
		Invader.setFireIndex(1);
		waitFor(() -> java.util.Arrays.stream(game.invaders).anyMatch(
			v -> java.util.Arrays.stream(v.bullets).anyMatch(b -> b.isFired() && b.location.y > 0)));
		Invader.setFireIndex(1000000);

		Gun gun = game.gun;
		Bullet b = live.bullets[0];
		// The bullet is killed before it is moved and fired again, landing it at the gun's x + 12,
		// 8 pixels above the gun's top.
		b.kill();
		b.setPosition(gun.location.x + 12, gun.location.y - 8);
		b.fire();
		waitFor(() -> gun.dead);
		// A single death takes the gun from its starting three lives to two.
		assertEquals(2, gun.getLives());
		// While dead the gun shows another picture, then returns to picture 0 when it revives.
		waitFor(() -> gun.picIndex != 0);
		waitFor(() -> !gun.dead && gun.picIndex == 0);
	}

	@Test
	void motherShipCrossesAndScores() throws Exception {
		play();
		MotherShip ship = game.motherShip;
		// This launches the ship at once instead of waiting for the game to do it.
		game.im.startMotherShip();
		waitFor(() -> ship.getLocation().x > 20);
		Bullet b = game.gun.bullet;
		b.setPosition(ship.getHitRect().x + 10, 20);
		b.setDirection(-10);
		b.fire();
		waitFor(() -> ship.dead);
		// Nothing else has scored, so the whole score is the ship's.
		assertEquals(ship.getScore(), game.im.getScore());
		waitFor(() -> !ship.active && ship.getLocation().x < 0);
	}

	@Test
	void footerShowsLivesScoreAndGivesExtraLives() throws Exception {
		// The footer is drawn into the test's own image with the score set directly, so no play is
		// needed.
		BufferedImage img = new BufferedImage(480, 400, BufferedImage.TYPE_INT_RGB);
		game.score = 5000;
		game.drawFooter(img.getGraphics());
		game.drawFooter(img.getGraphics());
		assertEquals(4, game.gun.getLives()); //once
		int cyan = 0x00ffff, white = 0xffffff;
		assertEquals(white, img.getRGB(20, 385) & white); //lives digit
		// 52 + 2 * 32 + 5 = 121 falls in the third reserve icon, and 52 + 3 * 32 + 5 = 153 falls
		// past the last one.
		assertEquals(cyan, img.getRGB(52 + 2 * 32 + 5, 385) & white); //three reserve icons
		assertEquals(0x666666, img.getRGB(52 + 3 * 32 + 5, 385) & white); //footer
		// Samples at x 358, 374, 390, 406 and 422, one for each of five 16-pixel digits.
		for (int x = 350; x < 430; x += 16) {
			assertEquals(white, img.getRGB(x + 8, 385) & white); //five score digits
		}
		// This manager, which starts at 100050, replaces the game's own, and the test expects the
		// displayed score to settle at 51 with exactly one extra life.
		game.im = new InvaderManager(100050, game.sndPlayer, game.invaders, game.gun, game.bases, game.motherShip);
		play();
		waitFor(() -> game.score == 51);
		Thread.sleep(200); //the loop reads the manager's score every tick
		assertEquals(51, game.score);
		assertEquals(5, game.gun.getLives()); //once
		assertFalse(game.extraGiven);
	}

	@Test
	void fireSoundFollowsBulletAndSoundSwitch() throws Exception {
		// A one-element array lets the anonymous clip count plays, since it can only capture
		// effectively final locals.
		int[] played = {0};
		game.sndPlayer.clips[0] = new AudioClip() {
			public void play() { played[0]++; }
			public void loop() { }
			public void stop() { }
		};
		play();
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE);
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE); //bullet in flight
		// The second press came while the bullet was in flight and played nothing.
		assertEquals(1, played[0]);
		waitFor(() -> !game.gun.bullet.isFired());
		// The first S turns sound off, so the shot plays nothing, and the second S turns it back
		// on before the dead-gun press.
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_S);
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE);
		assertEquals(1, played[0]);
		waitFor(() -> !game.gun.bullet.isFired());
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_S);
		game.gun.kill();
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE); //dead gun
		assertEquals(1, played[0]);
		waitFor(() -> !game.gun.dead);
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE);
		assertEquals(2, played[0]);
	}

	@Test
	void clearedWaveBringsNextWithGunAndScore() throws Exception {
		play();
		Gun gun = game.gun;
		Invader[] wave = game.invaders;
		for (Invader v : wave) {
			shoot(v.getHitRect());
		}
		game.motherShip.deactivate(); //launched at 32, 6 and 1 left
		waitFor(() -> game.status == game.NEXT_LEVEL);
		// The wave is replaced with the same gun kept.
		waitFor(() -> game.invaders != wave && game.status == game.RUNNING);
		assertSame(gun, game.gun);
		// 11 × 90 = 990.
		assertEquals(11 * (30 + 20 + 20 + 10 + 10), game.score); //5 rows: 30, 20, 20, 10, 10
	}

	@Test
	void lastLifeEndsGameAndClicksPlayAgain() throws Exception {
		play();
		Gun gun = game.gun;
		// One life left, with extraGiven already set, so a single hit must end the game.
		gun.lives = 1;
		game.extraGiven = true;
		Bullet b = game.invaders[50].bullets[0];
		b.setPosition(gun.location.x + 12, gun.location.y - 8);
		b.fire();
		waitFor(() -> game.status == game.GAME_OVER);
		waitFor(() -> pixel(240, 60) == 0xff0000); //the game-over image
		click();
		waitFor(() -> game.status == game.READY);
		// A click on the game-over screen brings back READY with score 0, a new gun and extraGiven
		// cleared.
		assertEquals(0, game.score);
		assertNotSame(gun, game.gun);
		assertFalse(game.extraGiven);
		play();
	}
}
