/*
 * Sets up the four seats of a game before it starts. onCreate replaces the shared Singletone's
 * players array with four new Player objects: seat 0 is human and seats 1–3 are AI. choosePlayers
 * then shuffles a fixed pool of thirteen names, gives the first four to the seats and draws a
 * matching portrait for each. Each seat's type button cycles ai → human → none → ai. A portrait
 * click, or a seat returning from none, calls iv_clicked, which gives that seat a random name that
 * no seat holds. The Play button clears s1.isWantToLoad and starts GameActivity if any seat is
 * human; otherwise it shows a toast.
 */
package zaldarex.grngammeapps.shamppsv.ludosh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

public class ChooseActivity extends Activity {
    /**
     * Shared instance whose players array and isWantToLoad flag this screen writes before starting
     * GameActivity.
     */
    Singletone s1 = Singletone.getClientInstance();
    Button btnPlay, btnRed, btnGreen, btnYellow, btnBlue;
    ImageView iv_Red, iv_Green, iv_Yellow, iv_Blue;
    /**
     * Pool of candidate names built by choosePlayers and reshuffled on every iv_clicked call. It
     * must exist before any click handler runs, which holds because choosePlayers is called before
     * the listeners are attached.
     */
    ArrayList<String> names;
    /**
     * Written only by the Play handler and only ever set to true, so once a human seat has been
     * seen it stays true for the life of this activity.
     */
    boolean isHaveHuman = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);
        btnPlay = (Button) findViewById(R.id.btn_play);
        btnRed = (Button) findViewById(R.id.btn_red);
        btnGreen = (Button) findViewById(R.id.btn_green);
        btnYellow = (Button) findViewById(R.id.btn_yellow);
        btnBlue = (Button) findViewById(R.id.btn_blue);

        iv_Red = (ImageView) findViewById(R.id.iv_player_red_choose);
        iv_Green = (ImageView) findViewById(R.id.iv_player_green_choose);
        iv_Yellow = (ImageView) findViewById(R.id.iv_player_yellow_choose);
        iv_Blue = (ImageView) findViewById(R.id.iv_player_blue_choose);

        // set default player types: green human, the rest AI
        s1.players = new Player[4];
        // Seat indexes map to colours the same way throughout this class: 0 green, 1 red, 2 blue,
        // 3 yellow. Fresh Player objects mean every visit to this screen starts from the defaults
        // below.
        for (int i = 0; i < 4; i++) {
            s1.players[i] = new Player();
        }
        // Each seat's type and its button image are set together, so the button always shows the
        // current type. The click handlers read the type to decide the next step in the cycle.
        s1.players[0].typeOfPlayer = Player.playerType.human;
        btnGreen.setBackgroundResource(R.drawable.txt_human);
        s1.players[1].typeOfPlayer = Player.playerType.ai;
        btnRed.setBackgroundResource(R.drawable.txt_ai);
        s1.players[2].typeOfPlayer = Player.playerType.ai;
        btnBlue.setBackgroundResource(R.drawable.txt_ai);
        s1.players[3].typeOfPlayer = Player.playerType.ai;
        btnYellow.setBackgroundResource(R.drawable.txt_ai);

        // set players names
        choosePlayers();

        // -------------------- LOGIC ----------------------

        // clicking PlayerG pic: will replace name with next player name
        iv_Green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Green is seat 0 in iv_clicked. A click replaces the seat's name with one no seat
                // currently holds and redraws the portrait, unless the seat is none.
                iv_clicked('g');
            }
        });

        // clicking PlayerY pic: will replace name with next player name
        iv_Yellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_clicked('y');
            }
        });

        // clicking PlayerR pic: will replace name with next player name
        iv_Red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_clicked('r');
            }
        });

        // clicking PlayerB pic: will replace name with next player name
        iv_Blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_clicked('b');
            }
        });

        // clicking Button Play
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check if have at least one human
                for (int i = 0; i < 4; i++) {
                    // Checks all four seats. With the defaults, seat 0 is already human, so Play
                    // goes ahead unless the user has cycled every seat away from human.
                    if (s1.players[i].typeOfPlayer == Player.playerType.human) {
                        isHaveHuman = true;
                    }
                }

                if (isHaveHuman) {
                    // Marks this as a new game rather than a loaded one before GameActivity
                    // starts. finish() takes this screen off the back stack, so going back from
                    // the game does not return here.
                    s1.isWantToLoad = false;
                    Intent myIntent = new Intent(ChooseActivity.this, GameActivity.class);
                    startActivity(myIntent);
                    finish();
                } else {
                    Toast.makeText(ChooseActivity.this, "You must choose at least one Human player!", Toast.LENGTH_LONG).show();
                }
            }
        });

        // clicking Button btnGreen
        btnGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three-state cycle for seat 0. ai becomes human. human becomes none, which blanks
                // the name and clears the portrait. none becomes ai and takes a new name through
                // iv_clicked. Starting from the default human, three taps give none, then ai, then
                // human.
                int index = 0;
                Button btn = btnGreen;

                if (s1.players[index].typeOfPlayer == Player.playerType.ai) {
                    s1.players[index].typeOfPlayer = Player.playerType.human;
                    btn.setBackgroundResource(R.drawable.txt_human);
                } else if (s1.players[index].typeOfPlayer == Player.playerType.human) {
                    s1.players[index].typeOfPlayer = Player.playerType.none;
                    btn.setBackgroundResource(R.drawable.txt_none);
                    // Blanking the name frees it for the other seats, because iv_clicked only
                    // skips names that some seat currently holds.
                    s1.players[index].name = "";
                    iv_Green.setBackgroundResource(R.drawable.playerglow_transparent);
                } else if (s1.players[index].typeOfPlayer == Player.playerType.none) {
                    s1.players[index].typeOfPlayer = Player.playerType.ai;
                    btn.setBackgroundResource(R.drawable.txt_ai);
                    // The type is set to ai before this call because iv_clicked only draws a
                    // portrait for seats whose type is not none.
                    iv_clicked('g');
                }
            }
        });

        // clicking Button btnRed
        btnRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same ai → human → none → ai cycle as the green button, applied to seat 1 and the
                // red portrait.
                int index = 1;
                Button btn = btnRed;

                if (s1.players[index].typeOfPlayer == Player.playerType.ai) {
                    s1.players[index].typeOfPlayer = Player.playerType.human;
                    btn.setBackgroundResource(R.drawable.txt_human);
                } else if (s1.players[index].typeOfPlayer == Player.playerType.human) {
                    s1.players[index].typeOfPlayer = Player.playerType.none;
                    btn.setBackgroundResource(R.drawable.txt_none);
                    s1.players[index].name = "";
                    iv_Red.setBackgroundResource(R.drawable.playerglow_transparent);
                } else if (s1.players[index].typeOfPlayer == Player.playerType.none) {
                    s1.players[index].typeOfPlayer = Player.playerType.ai;
                    btn.setBackgroundResource(R.drawable.txt_ai);
                    iv_clicked('r');
                }
            }
        });

        // clicking Button btnBlue
        btnBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same three-state cycle, applied to seat 2 and the blue portrait.
                int index = 2;
                Button btn = btnBlue;

                if (s1.players[index].typeOfPlayer == Player.playerType.ai) {
                    s1.players[index].typeOfPlayer = Player.playerType.human;
                    btn.setBackgroundResource(R.drawable.txt_human);
                } else if (s1.players[index].typeOfPlayer == Player.playerType.human) {
                    s1.players[index].typeOfPlayer = Player.playerType.none;
                    btn.setBackgroundResource(R.drawable.txt_none);
                    s1.players[index].name = "";
                    iv_Blue.setBackgroundResource(R.drawable.playerglow_transparent);
                } else if (s1.players[index].typeOfPlayer == Player.playerType.none) {
                    s1.players[index].typeOfPlayer = Player.playerType.ai;
                    btn.setBackgroundResource(R.drawable.txt_ai);
                    iv_clicked('b');
                }
            }
        });

        // clicking Button btnYellow
        btnYellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same three-state cycle, applied to seat 3 and the yellow portrait.
                int index = 3;
                Button btn = btnYellow;

                if (s1.players[index].typeOfPlayer == Player.playerType.ai) {
                    s1.players[index].typeOfPlayer = Player.playerType.human;
                    btn.setBackgroundResource(R.drawable.txt_human);
                } else if (s1.players[index].typeOfPlayer == Player.playerType.human) {
                    s1.players[index].typeOfPlayer = Player.playerType.none;
                    btn.setBackgroundResource(R.drawable.txt_none);
                    s1.players[index].name = "";
                    iv_Yellow.setBackgroundResource(R.drawable.playerglow_transparent);
                } else if (s1.players[index].typeOfPlayer == Player.playerType.none) {
                    s1.players[index].typeOfPlayer = Player.playerType.ai;
                    btn.setBackgroundResource(R.drawable.txt_ai);
                    iv_clicked('y');
                }
            }
        });
    }

    // save players type in shared-pref
    private void savePlayersType() {
        // Writes each seat's type as the string human, ai or none under the key
        // GameState_<index>_Type in the private MyPrefs file. strType keeps its previous value
        // between seats and is overwritten only when one of the three branches matches. Each seat
        // gets its own synchronous commit().
        String strType = "";

        // players[0]
        if (s1.players[0].typeOfPlayer == Player.playerType.human)
            strType = "human";
        else if (s1.players[0].typeOfPlayer == Player.playerType.ai)
            strType = "ai";
        else if (s1.players[0].typeOfPlayer == Player.playerType.none)
            strType = "none";

        SharedPreferences settings = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("GameState_0_Type", "" + strType);
        editor.commit();

        // players[1]
        if (s1.players[1].typeOfPlayer == Player.playerType.human)
            strType = "human";
        else if (s1.players[1].typeOfPlayer == Player.playerType.ai)
            strType = "ai";
        else if (s1.players[1].typeOfPlayer == Player.playerType.none)
            strType = "none";

        settings = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString("GameState_1_Type", "" + strType);
        editor.commit();

        // players[2]
        if (s1.players[2].typeOfPlayer == Player.playerType.human)
            strType = "human";
        else if (s1.players[2].typeOfPlayer == Player.playerType.ai)
            strType = "ai";
        else if (s1.players[2].typeOfPlayer == Player.playerType.none)
            strType = "none";

        settings = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString("GameState_2_Type", "" + strType);
        editor.commit();

        // players[3]
        if (s1.players[3].typeOfPlayer == Player.playerType.human)
            strType = "human";
        else if (s1.players[3].typeOfPlayer == Player.playerType.ai)
            strType = "ai";
        else if (s1.players[3].typeOfPlayer == Player.playerType.none)
            strType = "none";

        settings = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString("GameState_3_Type", "" + strType);
        editor.commit();
    }

    // functions --------------------------------------------------------------------------------

    /**
     * replace name of the player and picture
     * @param color 'g' or 'r' or 'b' or 'y' for the player of color clicked
     */
    void iv_clicked(char color){

            // Reshuffling first means the first free name found below is a random pick rather than
            // always the earliest free entry in the pool.
            shuffleNames(names);

            // Any exception from the lookups below is caught and dropped, so a click never
            // propagates an exception out of this method.
            try {

                if (color == 'g') {
                    for (int i = 0; i < names.size(); i++) {
                        // A name qualifies only if no seat holds it, including the clicked seat,
                        // so the seat's name always changes. With thirteen distinct names and four
                        // seats, at least nine names are free, so the loop always finds one.
                        if (!names.get(i).equals(s1.players[0].name) &&
                                !names.get(i).equals(s1.players[1].name) &&
                                !names.get(i).equals(s1.players[2].name) &&
                                !names.get(i).equals(s1.players[3].name)) {
                            s1.players[0].name = names.get(i);
                            if (s1.players[0].typeOfPlayer != Player.playerType.none) {
                                // The drawable is looked up at runtime by the name "player" plus
                                // the chosen name, for example "playerada". For a seat of type
                                // none, the name still changes but the portrait stays cleared.
                                int ResUserPic = getResources().getIdentifier("player" + s1.players[0].name,
                                        "drawable", getPackageName());
                                iv_Green.setBackgroundResource(ResUserPic);
                            }
                            break;
                        }
                    }
                } else if (color == 'r') {
                    for (int i = 0; i < names.size(); i++) {
                        if (!names.get(i).equals(s1.players[0].name) &&
                                !names.get(i).equals(s1.players[1].name) &&
                                !names.get(i).equals(s1.players[2].name) &&
                                !names.get(i).equals(s1.players[3].name)) {
                            s1.players[1].name = names.get(i);
                            if (s1.players[1].typeOfPlayer != Player.playerType.none) {
                                int ResUserPic = getResources().getIdentifier("player" + s1.players[1].name,
                                        "drawable", getPackageName());
                                iv_Red.setBackgroundResource(ResUserPic);
                            }
                            break;
                        }
                    }
                } else if (color == 'b') {
                    for (int i = 0; i < names.size(); i++) {
                        if (!names.get(i).equals(s1.players[0].name) &&
                                !names.get(i).equals(s1.players[1].name) &&
                                !names.get(i).equals(s1.players[2].name) &&
                                !names.get(i).equals(s1.players[3].name)) {
                            s1.players[2].name = names.get(i);
                            if (s1.players[2].typeOfPlayer != Player.playerType.none) {
                                int ResUserPic = getResources().getIdentifier("player" + s1.players[2].name,
                                        "drawable", getPackageName());
                                iv_Blue.setBackgroundResource(ResUserPic);
                            }
                            break;
                        }
                    }
                } else if (color == 'y') {
                    for (int i = 0; i < names.size(); i++) {
                        if (!names.get(i).equals(s1.players[0].name) &&
                                !names.get(i).equals(s1.players[1].name) &&
                                !names.get(i).equals(s1.players[2].name) &&
                                !names.get(i).equals(s1.players[3].name)) {
                            s1.players[3].name = names.get(i);
                            if (s1.players[3].typeOfPlayer != Player.playerType.none) {
                                int ResUserPic = getResources().getIdentifier("player" + s1.players[3].name,
                                        "drawable", getPackageName());
                                iv_Yellow.setBackgroundResource(ResUserPic);
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {

        }
    }

    // chooses players for the game
    private void choosePlayers() {
        // Rebuilds the same thirteen distinct names on each call. Each name also serves as the
        // suffix of a portrait drawable name.
        names = new ArrayList<String>();
        names.add("bill");
        names.add("carol");
        names.add("gloria");
        names.add("jane");
        names.add("max");
        names.add("parker");
        names.add("ralf");
        names.add("shon");
        names.add("ray");
        names.add("joe");
        names.add("ada");
        names.add("tod");
        names.add("emma");

        // After the shuffle, entries 0–3 go to seats 0–3, so the starting names are random and
        // distinct from each other.
        shuffleNames(names);

        // get the first 4 names in random order
        s1.players[0].name = names.get(0);
        s1.players[1].name = names.get(1);
        s1.players[2].name = names.get(2);
        s1.players[3].name = names.get(3);

        // Must run after the names are assigned, because each portrait's resource id is derived
        // from its seat's name.
        setPlayersPictures();
    }

    // set pictures of the players in the choose-activity
    private void setPlayersPictures() {
        // A seat of type none shows zbtn180 instead of a portrait. At startup no seat is none, so
        // all four portraits are drawn.
        if (s1.players[0].typeOfPlayer != Player.playerType.none) {
            int ResUserPic = getResources().getIdentifier("player" + s1.players[0].name,
                    "drawable", getPackageName());
            iv_Green.setBackgroundResource(ResUserPic);
        } else
            iv_Green.setBackgroundResource(R.drawable.zbtn180);
        if (s1.players[1].typeOfPlayer != Player.playerType.none) {
            int ResUserPic = getResources().getIdentifier("player" + s1.players[1].name,
                    "drawable", getPackageName());
            iv_Red.setBackgroundResource(ResUserPic);
        } else
            iv_Red.setBackgroundResource(R.drawable.zbtn180);
        if (s1.players[2].typeOfPlayer != Player.playerType.none) {
            int ResUserPic = getResources().getIdentifier("player" + s1.players[2].name,
                    "drawable", getPackageName());
            iv_Blue.setBackgroundResource(ResUserPic);
        } else
            iv_Blue.setBackgroundResource(R.drawable.zbtn180);
        if (s1.players[3].typeOfPlayer != Player.playerType.none) {
            int ResUserPic = getResources().getIdentifier("player" + s1.players[3].name,
                    "drawable", getPackageName());
            iv_Yellow.setBackgroundResource(ResUserPic);
        } else
            iv_Yellow.setBackgroundResource(R.drawable.zbtn180);
    }

    // shuffles ArrayList elements
    private void shuffleNames(ArrayList<String> myList) {
        // In-place Fisher–Yates shuffle. For i from the last index down to 1, element i is swapped
        // with a random index from 0 to i. A 13-name list gets 12 swaps, and each ordering is
        // equally likely. Lists of size 0 or 1 are left unchanged.
        Random r = new Random();
        for (int i = myList.size() - 1; i > 0; i--) {
            int temp = r.nextInt(i + 1);
            String saved1 = myList.get(temp);

            myList.set(temp, myList.get(i));
            myList.set(i, saved1);
        }
    }
}
