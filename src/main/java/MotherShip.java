/*
 * A bonus ship that, once activated with a random score of 100–400, moves while it is active and
 * not dead. Two flags drive its life cycle: activate sets active, kill sets dead, and move clears
 * active and sets dead when the ship passes the right edge. While it is active and dead, draw
 * shows a score picture and counts frames until deactivate parks it left of the screen and clears
 * both flags.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

//imports for the MotherShip class

public class MotherShip {

    Component c;            //component for double buffering
    Rectangle location;     //position rect
    Rectangle hit;          //hit rect
    Image[] pics;           //images

    boolean active;         //is the mother ship on screen
    boolean dead;           //is the mother ship destroyed
    int score;              //random score
    int count;

    /**
     * The number of draws the score picture stays up; static, so it is shared by all instances.
     */
    static int deathCount = 30;

    public MotherShip(Component c, Rectangle r, Image[] pics) {

        this.c = c; //component for double buffering

        location = r; //pos. rect

        hit = new Rectangle(r.x + 1, r.y + 1, r.width - 2, r.height - 2); //hit rect

        this.pics = pics; //images

        active = false; //it is not active

        score = 0; //0 score

        count = 0; //init counter

        dead = false;

    }

    //return position rect
    public Rectangle getLocation() {

        return location;
    }

    //return hit rect
    public Rectangle getHitRect() {

        return hit;
    }

    //kill rect
    public void kill() {

      dead = true;
    }

    //activate
    public void activate() {

        active = true; //active, visible

        setScore(); //set a random score
    }

    //deactivate, move to neg location, use -1 for hit rect left edge
    public void deactivate() {

        // Parks the ship just left of x=0 so it enters from the left on its next activation; the
        // hit rectangle keeps its one-pixel inset.
        location.x = -location.width;

        hit.x = -location.width + 1;

        dead = false;

        active = false; //invisible and stationary

        count = 0; //reset count counter
    }

    //update position if active
    public void move(int pixelX, int pixelY) {

        if (active && !dead) {

						int compWidth = c.getSize().width;

            location.translate(pixelX, pixelY); //move the rect

            hit.translate(pixelX, pixelY);

						// Tested after the step; with a width of 480, a ship at x=477 moving 3
						// reaches 480 and is flagged.
						if (location.x >= compWidth) { //test for exiting the screen

            	active = false;

							dead = true;
       		  }
        }
    }

    //random 100 to 400 score
    public void setScore() {

        // Math.random()*4+1 lies in [1,5), and the cast gives 1–4.
        score = ((int) (Math.random() * 4 + 1)) * 100; //100, 200, 300, 400
    }

    //return score
    public int getScore() {

        return score;
    }

    //draw when active
    public void draw(Graphics g) {

        if (active) {
					
						if (!dead) {

            	g.drawImage(pics[0], location.x, location.y, c);	//not dead
						
						} else { //hit
							
							// score/100 selects pics[1] to pics[4], one picture per score, so pics
							// needs at least five entries.
							g.drawImage(pics[score/100], location.x, location.y, c);
              
							// Counts only while draw runs, so the display lasts deathCount paints.
							count++; 
							
							if (count >= deathCount) { //time to remove the MS

                deactivate();
							}
            }
        }
    }
}
