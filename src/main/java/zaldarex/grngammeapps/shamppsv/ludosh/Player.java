/*
 * Player record holding a name that starts empty and a type that defaults to human; ai and none
 * are the other types.
 */
package zaldarex.grngammeapps.shamppsv.ludosh;

public class Player 
{
	String name = "";
	playerType typeOfPlayer = playerType.human; 
	
	Player()
	{
	}
	
	public enum playerType
	{
		human,
		ai,
		none
	}
}
