/*
 * Runs one game tick for the gun, mothership, bases and invader grid, and keeps the score. update
 * is called once per tick and returns 4 when lives are gone and the gun is not exploding, 5 on the
 * twentieth call after the wave is cleared with no mothership active, and 0 otherwise. In between,
 * it moves the gun and mothership and resolves bullet collisions through testHit and isBaseHit.
 * Only on ticks where Invader.updateable is true does it step the grid, dropping and reversing at
 * edges. draw paints everything and advances the shared invader frame counter. setInvaderFiring
 * treats invader indices as rows of 11.
 */
import java.awt.Graphics;
import java.awt.Rectangle;

//Manage all the invaders,

public class InvaderManager {

   public Invader[] invaders; //invader classes

   public SoundHandler sndPlayer; //sound handler

   private int invaderCount;  //number of live invaders

   private int xDir; //invader x direction

   /**
    * Holds the invaderCount at which the mothership last launched, so each count in
    * setInvaderSpeed launches it at most once.
    */
   private int shipCount;

   private int score;

   /**
    * Counts update calls after the wave is cleared, delaying the result 5.
    */
   private int timer;

   public Gun gun;

   public Base[] bases;

   public MotherShip motherShip;

   public InvaderManager(int score, SoundHandler sndPlayer, Invader[] invaders,
                         Gun g, Base[] b, MotherShip ms) {

      this.invaders = invaders; //invader array

      invaderCount = invaders.length; //number of invaders

      this.sndPlayer = sndPlayer; //sound handler

      this.gun = g;

      this.bases = b;

      timer = 0;
      
      this.score = score;

      this.motherShip = ms;

      xDir = 4; //x direction of invasion

      shipCount = 0;
   }

   //set the speed in the x direction
   public void setSpeed(int i) {

      // Multiplies, so calls compound: two setSpeed(2) calls take xDir from 4 to 16, and a
      // negative argument flips the direction.
      xDir *= i;
   }

   //change the speed of the invaders based on their count
   public void setInvaderSpeed() {

      // Only exact counts match; leaving 32 sets interval 8 and launches the ship, while 31
      // matches no case and keeps interval 8. This runs every update, so it relies on shipCount to
      // avoid relaunching.
      switch(invaderCount) {

        case 1: Invader.setFrameInterval(0);
                startMotherShip();
                break;

        case 2: Invader.setFrameInterval(1);
                break;

        case 4: Invader.setFrameInterval(2);
                break;

        case 6: Invader.setFrameInterval(3);
                startMotherShip();
                break;

        case 8: Invader.setFrameInterval(4);
                break;

        case 12: Invader.setFrameInterval(5);
                break;

        case 16: Invader.setFrameInterval(6);
                break;

        case 24: Invader.setFrameInterval(7);
                break;

        case 32: Invader.setFrameInterval(8);
								startMotherShip();
                break;

        case 40: Invader.setFrameInterval(9);
								break;
     }
   }

   public void startMotherShip() {

			// Keyed on the count, so at 6 invaders the ship launches once even though this is
			// reached on every update.
			if (shipCount != invaderCount) {				
      
				motherShip.activate();
							
        // Sound 2 loops during the flight; update and testHit stop it.
        sndPlayer.loopSnd(2);

        shipCount = invaderCount;
      }
   }

   //returns 4 if all lives are lost, 5 once all invaders are destroyed, otherwise 0
   //Controles the flow of the game
   public int update() {

			 // Waiting until gun.dead clears lets the final explosion finish (reset clears dead)
			 // before the game-over result.
			 if (gun.getLives() <= 0  && !gun.dead) { 

          sndPlayer.stopAll(); //stop all sound

          return 4;
         }

      if (invaderCount < 1 && !motherShip.active) {

         sndPlayer.stopAll();

         timer++; //wait for the sound to finish
         
					// Exactly the twentieth call returns 5; timer keeps rising, so later calls
					// return 0.
					if (timer == 20) {
					
							 return 5;
					}
			
					return 0;
      }
			
      //handle any special events in the invader movements
      setInvaderSpeed();

      //update the gun and mothership
      gun.move();
      motherShip.move(3, 0);

      //start or stop the mothership sound
      if (!motherShip.active && !motherShip.dead) {

         sndPlayer.stopSnd(2);

      } else {

         if (!motherShip.active && motherShip.dead) {

            sndPlayer.playSnd(3);

            motherShip.deactivate();
         }
			}
				
      //test for player bullet hit space invaders
			if (gun.bullet.isFired()) {
         
         testHit(gun.bullet);
      }

      //test for a player hit
      for (int i = 0; i < invaders.length; i++) {

				Bullet[] bullets =  invaders[i].bullets;

         for (int j = 0; j < bullets.length; j++) {
											 
						// isBaseHit runs first and kills the bullet if a base absorbs it, so that
						// bullet cannot also hit the gun.
						if (bullets[j].isFired() && !isBaseHit(bullets[j])) {						

								if (bullets[j].isHit(gun.getHitRect())) {

										gun.kill();
										sndPlayer.playSnd(1);
										bullets[j].kill();
								}
						}
         }
      }

			//if we can update
      if (Invader.updateable()) {

				// By default, the grid steps sideways by xDir; if any live invader would touch an
				// edge, the whole grid instead drops 16 px and xDir reverses for the next step.
				int eastWest = this.xDir;
				int northSouth = 0;

				//make sure none touch edges
				for (int i = 0; i < invaders.length; i++) {
							
					if (!invaders[i].isDead()) { //test for collision
							
						if (invaders[i].isHittingEdge(this.xDir)) { //if hit go down
								
							eastWest =  0;
							northSouth = 16;
							this.xDir *= -1; //change the dir
							break;
						}
					}
				}

        //update the space invader positions and checking for tests
        for (int i = 0; i < invaders.length; i++) {

            if (!invaders[i].isDead()) { //move live invader

               invaders[i].moveBy(eastWest, northSouth);

               if (invaders[i].isLow()) { //in the danger zone

                   //test for space invader hitting gun
                   if (invaders[i].isHit(gun.getHitRect())) {

                    gun.kill();

                   }

                   // Setting lives to 0 after kill makes update return 4 once the explosion ends.
                   if (invaders[i].getLocation().y >= gun.location.y) { //invaders landed

                      gun.kill();
                      gun.lives = 0; //plus update lives

                   }

                for (int j = 0; j < bases.length; j++) { //test for bases

                    // Low invaders erase any part of a shield's picture they overlap.
                    bases[j].testOverlap(invaders[i].getHitRect());
                }
                   }
            } else { //move dead invaders off board

               // Dead invaders are parked off the board; later calls become moveBy(0,0).
               invaders[i].moveTo(-100, -100);
            }
        }
        
           return 0;
      }

			return 0; //handle waiting for next frame
   }
   
   public void testHit(Bullet b) {
   		
			boolean hitMS = false;

      // The mothership is tested first; a bullet that kills it skips the base and invader checks.
      if (b.isHit(motherShip.getHitRect())) {

         motherShip.kill();

         sndPlayer.stopSnd(2);

         score += motherShip.getScore();

         b.kill();
         
         hitMS = true;
      }
      
      //test for bullet hitting spaceman
      if (!hitMS && !isBaseHit(b)) {

         Rectangle hits = b.getHitRect();

         for (int i = 0; i < invaders.length; i++) {

            if (invaders[i].isHit(hits)) {
                
                // When an invader with firing duty dies, setInvaderFiring passes the duty on
                // before the kill.
                if (invaders[i].canFire()) {

                    invaders[i].setCanFire(false);

                    setInvaderFiring(i);
                }

                invaders[i].kill();
                
                score += invaders[i].getScore();

                b.kill();

                // invaderCount drives setInvaderSpeed and the end-of-wave check; the return limits
                // each bullet to one invader.
                invaderCount--;

                return;
            }
         }
      }
   }
   
   public boolean isBaseHit(Bullet b) {
					
			Rectangle hits = b.getHitRect();
			
			boolean rv = false;
	
			// The loop stops at the first base that absorbs the bullet, so one bullet damages at
			// most one base.
			for (int i = 0; i < bases.length; i++) {
				
				if (bases[i].isHit(hits)) {
						
						b.kill();
						rv = true;
						break;
				}
			}
				
			return rv;
	}
      
   
   //draw the gun, mothership, bases and invaders
   public void draw(Graphics g) {

      gun.draw(g);

      motherShip.draw(g);

      for (int i = 0; i < bases.length; i++) {

            bases[i].draw(g);
      }

      for (int i = 0; i < invaders.length; i++) {

            invaders[i].draw(g);
      }

      // The animation counter advances per draw, so the grid's pace follows the paint rate.
      Invader.addFrame(); //add a frame
   }

   public int getScore() {

    return score;
   }

   public void setScore(int score) {

    this.score = score;
   }

   public void setInvaderFiring(int column) {

    //firing index is each line of aliens that can fire

    int offset = 11; //number of columns

    for (int i = 1; i < 5; i++) { //iterate over column for lowest invader

       // Steps by 11 through up to four indices; if invader 40 dies, 29, 18 and 7 are checked,
       // then -4 lowers the fire index.
       column -= offset; //move up to lowest invader (rows-1)*offset

			 if (column < 0) { //no more live invaders in this starting column

          Invader.reduceFireIndex(); //decrement the number of invader columns fireing

          break;
			 }

       if (!invaders[column].isDead()) { //look for first fireable alien

          invaders[column].setCanFire(true); //allow him to shoot, based on firing rate

          break;
       }
    }
   } //end setInvaderFiring
}
