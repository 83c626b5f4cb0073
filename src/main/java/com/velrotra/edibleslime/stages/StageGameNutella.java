/*
 * Runs an eight-step drag-and-tap cooking game on one stage. Each step first rebuilds the root
 * actor tree, then chains its animations through nested Runnable callbacks that end by calling
 * playStep with the next step number. Actors pass from one step to a later one through
 * game.setUserData keys, so a step that reads a key only works after the step that stored it has
 * run. The fields number, ticks, scaleX, scaleY and growingX are shared counters that steps 1, 6
 * and 8 reuse, and each step sets the ones it needs before counting. show starts the sequence at
 * step 1, and step 8 hands control to another stage through game.setStage.
 */
package com.velrotra.edibleslime.stages;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.velrotra.edibleslime.Game;
import com.velrotra.edibleslime.R;

import var3d.net.center.VGame;
import var3d.net.center.VProgressBar;
import var3d.net.center.VStage;
import var3d.net.center.actions.Vctions;

/**
 * A single stage object holds the two corner controls built in init, plus the counters that the
 * drag steps share across playStep calls.
 */
public class StageGameNutella extends VStage {
    /**
     * Built once in init and added back by every playStep, because playStep removes all root
     * children first.
     */
    private Image img_home;
    /**
     * Its checked state drives both the sound flag and the music flag at once, and show syncs it
     * from game.isMusic.
     */
    private CheckBox che_sound;
    /**
     * Direction of the step 8 squash: true means scaleX is growing and scaleY shrinking.
     */
    private boolean growingX;
    /**
     * Step 1 counts the outlines still to fill, down from 6. Steps 6 and 8 count the slime stages
     * reached, up from 0.
     */
    private int number;
    /**
     * Counted drag events in steps 6 and 8. Each of those steps resets it to 0 before its listener
     * can fire.
     */
    private int ticks;
    /**
     * Current horizontal scale of the step 8 slime. It is kept so that scaleX + scaleY = 2 while
     * dragging.
     */
    private float scaleX;
    /**
     * Current vertical scale of the step 8 slime. It moves opposite to scaleX.
     */
    private float scaleY;
    /**
     * Only hands the game and the flag to VStage; init and playStep build all the actors.
     */
    public StageGameNutella(VGame mygame) {
        super(mygame, true);
    }
    @Override
    public void init() {
        // Checkbox sits 10 px in from the top-left corner. Its position must be set before the
        // home button, which is placed relative to it.
        che_sound=game.getCheckBox(R.images.sound_off, R.images.sound_on).setPosition(10,getHeight()-10,Align.topLeft).addClicAction().show();
        // One toggle sets both sound and music to the same checked value, so they can't be toggled
        // apart here.
        che_sound.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setIsSound(che_sound.isChecked());
                game.setIsMusic(che_sound.isChecked());
                // Turning music back on always restarts the menu track, whatever step is showing.
                if(game.isMusic()){
                    game.playMusic(R.music.bgm_menu);
                }else{
                    game.stopMusic();
                }
            }
        });
        // Placed 5 px to the right of the checkbox with their tops aligned, which reads
        // che_sound's final bounds.
        img_home =game.getImage(R.images.home_button).addClicAction().setPosition(che_sound.getRight()+5,che_sound.getTop(),Align.topLeft).show();
        img_home.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Leaves this stage for StageHead from any step, including mid-animation.
                game.setStage(StageHead.class);
            }
        });
    }
    /**
     * Builds the given step (1 to 8); any other value leaves only the two corner controls.
     * Clearing the root drops every actor from the previous step. Actors that later steps need
     * survive only through game.getUserData references, and must be added back with addActor or
     * show.
     */
    private void playStep(int step){
        // Removing the root's children detaches whole subtrees, but a detached Group such as the
        // bowl button keeps its own children. Step 3 relies on this when it reuses the step 2
        // bowl.
        getRoot().clearChildren();
        // Also drops any listeners the last step attached to the root, so input handlers don't
        // pile up across steps.
        getRoot().clearListeners();
        // Without re-adding these, the corner controls would vanish after the first step change.
        addActor(img_home);
        addActor(che_sound);
        // Scratch arrays reused inside a case. Step 1 overwrites both between its outline pass and
        // its draggable pass.
        String[]names;Vector2[]vectors;
        switch (step){
            case 1:
            {
                // Steps 1, 2 and 5 empty bgList and set a new background. Steps 3, 4, 6, 7 and 8
                // keep whatever background the step before them set.
                bgList.clear();
                setBackground(R.imagebig.bg_1);
                // Touch is off so the hint hand never takes a drag meant for the items below it.
                final Image img_hand1=game.getImage(R.images.hand).setRate(0.85f).touchOff().setOrigin(Align.center).setPosition(678,435).show(game.getStage());
                // Each loop first brings the hand to the front, so items shown later can't cover
                // it. It then moves to (678,435), flips vertically with scaleY -1, moves its
                // top-left to (676,263) and flips back. The loop lasts until the hand is removed
                // on the sixth match.
                img_hand1.addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        img_hand1.toFront();
                    }
                }),Actions.moveTo(678,435,0.6f),Actions.scaleTo(1,-1),Actions.moveToAligned(676,263, Align.topLeft,0.6f),Actions.scaleTo(1,1))));
                // The six outlines. Their order fixes the array indices used in targets below.
                names = new String[]{R.images.iteam_3_7308, R.images.iteam_1_7315,R.images.iteam_2_7310, R.images.iteam_9,R.images.iteam_6_7319, R.images.iteam_4_7306};
                // Center points of the six outlines, index-aligned with names.
                vectors = new Vector2[]{new Vector2(478,293),new Vector2(606,290),new Vector2(743,286), new Vector2(394,203), new Vector2(582,172), new Vector2(856,213)};
                final Array<Image> array = new Array<Image>();Image image;
                for (int i=0;i<6;i++){
                    // Outlines start at half alpha with touch off. A match later sets their color
                    // to white, which brings alpha back to 1 as the visual sign of a fill.
                    image = game.getImage(names[i]).setPosition(vectors[i].x,vectors[i].y,Align.center).setAlpha(0.5f).touchOff().show();
                    Game.swingAnimation(image,5,0.5f);
                    array.add(image);
                }
                // Completion counter. Each match takes one off, and reaching 0 is the only trigger
                // for the next-button code.
                number=array.size;
                // Ten draggable pictures. Six of them repeat an outline picture and four have no
                // outline anywhere.
                names = new String[]{R.images.iteam_7, R.images.iteam_9,R.images.iteam_1_7315, R.images.iteam_4_7306,R.images.iteam_10,
                        R.images.iteam_3_7308, R.images.iteam_6_7319, R.images.iteam_5_7318,R.images.iteam_2_7310, R.images.iteam_8};
                // Start centers for the ten items: five across a top row near y 560 to 577, and
                // five across a lower row near y 419 to 437.
                vectors = new Vector2[]{new Vector2(517,560),new Vector2(602,563),new Vector2(701,570),new Vector2(809,577),
                        new Vector2(902,562),new Vector2(499,431),new Vector2(616,419),new Vector2(727,424),new Vector2(810,434),new Vector2(897,437)};
                // Target for each of the ten draggable items, index-aligned with names and vectors.
                // Each non-null entry is the faded outline of the same picture; for example,
                // iteam_9 at index 1 maps to array.get(3). Null entries have no outline. Exactly
                // six entries are non-null, matching number = 6.
                final Image[]targets={null,array.get(3),array.get(1),array.get(5),null,array.get(0),array.get(4),null,array.get(2),null};
                // Every item gets a move listener, including the four whose target entry is null.
                for (int i=0;i<10;i++){
                    final Image img=game.getImage(names[i]).setPosition(vectors[i].x,vectors[i].y,Align.center).show();
                    // Captured per item so each completion Runnable lights its own outline.
                    final Image target=targets[i];
                    // The Runnable is the completion action handed to Game.addMoveListener for
                    // this item and target. It runs the per-match effects and the counter.
                    Game.addMoveListener(img, target, new Runnable() {
                        @Override
                        public void run() {
                            // Star effect at the dropped item's center, taken just before the item
                            // is removed.
                            Game.playStar(img.getX(Align.center),img.getY(Align.center));
                            img.remove();
                            target.setColor(Color.WHITE);
                            // Decrements the shared field. Six matches take it from 6 to 0, and
                            // any further call would push it below zero without firing again.
                            number--;
                            if(number==0){
                                Game.playWowSound();
                                img_hand1.remove();
                                Game.playStar2();
                                // Step 1 passes banner value 1.
                                showFullAdAndBanner(Game.GAME_PASS, 1);
                                // Next button starts at x 0, y 255 and slides to x 45 over one
                                // second with swing easing.
                                Image image = game.getImage(R.images.next_button).setRate(0.8f).addClicAction().setPosition(0,255).show(game.getStage());
                                image.addAction(Actions.sequence(Actions.moveTo(45,255,1,Interpolation.swing)));
                                image.addListener(new ClickListener(){
                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                        // playStep(2) clears the root, which also removes this
                                        // button and the outlines.
                                        playStep(2);
                                    }
                                });
                            }
                        }
                    });
                }
            }
            break;
            case 2:
            {
                bgList.clear();
                setBackground(R.imagebig.bg_2);
                // The bowl is a Button with transform on, so children added to it scale and move
                // with it. It is stored under btn_bowl2 for steps 3 and 4.
                final Button btn_bowl=game.getButton(R.images.bowl_7360).setOrigin(Align.center).setPosition(313,270,Align.center).show();
                game.setUserData("btn_bowl2",btn_bowl);
                btn_bowl.setTransform(true);
                // Marshmallow layer is a child of the bowl, top-centered inside it and invisible
                // at alpha 0. It is stored for step 3 and faded out in step 4.
                final Image img_marshmallow_in_bowl=game.getImage(R.images.marshmallow_in_bowl).touchOff().setPosition(btn_bowl.getWidth()/2,btn_bowl.getHeight(),Align.top).setAlpha(0).setName("img_marshmallow_in_bowl").show(btn_bowl);
                game.setUserData("img_marshmallow_in_bowl2",img_marshmallow_in_bowl);
                // The bowl front is placed at the bowl's position as a separate actor rather than
                // a child. It is stored so step 3 can move it in and out of the bowl.
                final Image img_bowl=game.getImage(R.images.bowl_front_7363).touchOff().setName("img_bowl_front").setPosition(btn_bowl).show();
                game.setUserData("img_bowl_front2",img_bowl);
                final Image img_marshmallow=game.getImage(R.images.marshmallow_pack).setOrigin(Align.center).show();
                // Pack flies in on a parabola from the right to (771,367). Dragging is armed only
                // once it has arrived.
                Game.fromRightParabolaInStageAnimation(img_marshmallow, new Vector2(771,367), new Runnable() {
                    @Override
                    public void run() {
                        // Dropping the pack on the bowl runs this; the pack flight and the
                        // scissors only start from here.
                        Game.addMoveListener(img_marshmallow,btn_bowl, new Runnable() {
                            @Override
                            public void run() {
                                // Stops further dragging of the pack before it is animated into
                                // the pour position.
                                Game.clearMove(img_marshmallow);
                                Game.playStar(img_marshmallow);
                                // (476,494) is the pour spot above the bowl; step 3 sends the oil
                                // bottle to the same point.
                                img_marshmallow.addAction(Actions.sequence(Vctions.parabolaToAligned(476,494,Align.center,0.4f),Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        final Image img_scissors=game.getImage(R.images.scissors_1).show(game.getStage());
                                        // The tap listener is attached only after the scissors
                                        // reach (382,550), so taps during the slide-in do nothing.
                                        Game.fromLeftInStageAnimation(img_scissors, new Vector2(382, 550), new Runnable() {
                                            @Override
                                            public void run() {
                                                img_scissors.addListener(new ClickListener(){
                                                    @Override
                                                    public void clicked(InputEvent event, float x, float y) {
                                                        game.playSound(R.music.hair_cutting_with_scissors1);
                                                        // Clearing listeners first makes the cut a one-shot
                                                        // action.
                                                        img_scissors.clearListeners();
                                                        img_scissors.setDrawable(game.getDrawable(R.images.scissors_2));
                                                        img_marshmallow.setDrawable(game.getDrawable(R.images.marshmallow_pack_cut));
                                                        Game.playStar(img_scissors);
                                                        Game.inStageToLeftAnimation(img_scissors, new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // The looping crinkle sound starts 0.8 s after the
                                                                // scissors begin to leave, while the pour is already
                                                                // under way.
                                                                img_scissors.addAction(Actions.delay(0.8f,Actions.run(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        game.playSoundLoop(R.music.cici);
                                                                    }
                                                                })));
                                                                // Pour with delay 0.3 and count 4. The pool creates
                                                                // falling marshmallow pieces on demand, and the last
                                                                // Runnable runs when Game.dumpAnimation reports it
                                                                // is done.
                                                                Game.dumpAnimation(img_marshmallow,img_marshmallow_in_bowl,btn_bowl,img_bowl,0.3f,4,new Pool() {
                                                                    @Override
                                                                    protected Object newObject() {
                                                                        // Each piece is centered at (389,548) with a random
                                                                        // rotation from 0 to 180 degrees and 0.8 rate;
                                                                        // getActor unwraps the builder.
                                                                        return game.getImage(R.images.marshmallow).setRate(0.8f).setOrigin(Align.center).setRotation(MathUtils.random(180f)).setPosition(389,548,Align.center).getActor();
                                                                    }
                                                                }, new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        // The loop started with playSoundLoop has to be
                                                                        // stopped explicitly, or it would carry on into step
                                                                        // 3.
                                                                        game.stopSound(R.music.cici);
                                                                        Game.playWowSound();
                                                                        Game.inStageToRightAnimation(img_marshmallow, new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                // Step 3 runs only after the empty pack has left to
                                                                                // the right.
                                                                                playStep(3);
                                                                            }
                                                                        });
                                                                    }
                                                                    });
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        });
                                    }
                                })));
                            }
                        });
                    }
                });
            }
            break;
            case 3:
            {
                // These casts need step 2 to have stored the same keys. A null bowl here would
                // fail at the first addActor call.
                final Button btn_bowl=(Button)game.getUserData("btn_bowl2");
                // img_bowl is the marshmallow layer and img_bowl_front is the bowl front, both
                // stored in step 2.
                Image img_bowl=(Image)game.getUserData("img_marshmallow_in_bowl2");final Image img_bowl_front = (Image) game.getUserData("img_bowl_front2");
                // Adding an existing child again moves it to the end of the bowl's child list. The
                // draw order ends up as marshmallow layer, oil, then bowl front.
                btn_bowl.addActor(img_bowl);
                // Oil layer is a bowl child 20 px above the bowl's center, starting at scale 0.
                final Image img_oil=game.getImage(R.images.oil_in_bowl).setOrigin(Align.center).touchOff().setPosition(btn_bowl.getWidth()/2,btn_bowl.getHeight()/2+20,Align.center).setScale(0).show(btn_bowl);
                btn_bowl.addActor(img_bowl_front);
                // The front was kept in stage coordinates. Subtracting the bowl's position turns
                // it into bowl-local coordinates, so a front placed exactly at the bowl lands at
                // local (0,0).
                img_bowl_front.moveBy(-btn_bowl.getX(),-btn_bowl.getY());
                // Re-adds the bowl, which the playStep clear took off the root, together with its
                // children.
                addActor(btn_bowl);
                Game.scaleAnimation(btn_bowl, new Runnable() {
                    @Override
                    public void run() {
                        // After the bowl's scale animation, the front goes back to the root. The
                        // moveBy below undoes the earlier conversion, so it keeps the same place
                        // on screen.
                        addActor(img_bowl_front);
                        img_bowl_front.moveBy(btn_bowl.getX(),btn_bowl.getY());
                        // Bottle is a transformed Button so its cap child moves and rotates with
                        // it.
                        final Button btn_oil=game.getButton(R.images.oil_bottle).setOrigin(Align.center).show(game.getStage());
                        btn_oil.setTransform(true);
                        // Cap is centered on the bottle's top edge and is removed just before
                        // pouring.
                        final Image img_oil_cap=game.getImage(R.images.oil_bottle_cap).touchOff().setPosition(btn_oil.getWidth()/2,btn_oil.getHeight(),Align.center).show(btn_oil);
                        // Bottle flies in from the right to (749,372), and only then becomes
                        // draggable onto the bowl.
                        Game.fromRightParabolaInStageAnimation(btn_oil, new Vector2(749,372), new Runnable() {
                            @Override
                            public void run() {
                                Game.addMoveListener(btn_oil,btn_bowl, new Runnable() {
                                    @Override
                                    public void run() {
                                        Game.clearMove(btn_oil);
                                        Game.playStar(btn_oil);
                                        btn_oil.addAction(Actions.sequence(Vctions.parabolaToAligned(476,494,Align.center,0.4f),Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The cap comes off only after the bottle reaches
                                                // the pour spot.
                                                img_oil_cap.remove();
                                                // Drip loop starts 0.8 s into the pour and is
                                                // stopped in the finish Runnable.
                                                btn_oil.addAction(Actions.delay(0.8f,Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        game.playSoundLoop(R.music.water_drip_single);
                                                    }
                                                })));
                                                // Pours with delay 0.01 and count 4, using the bowl
                                                // front as the cover actor. Step 2's pour uses 0.3
                                                // for the same position.
                                                Game.dumpAnimation(btn_oil,img_oil,btn_bowl,img_bowl_front,0.01f,4,new Pool() {
                                                    @Override
                                                    protected Object newObject() {
                                                        // Droplets start at (392,540) at 0.4 rate.
                                                        return game.getImage(R.images.oil_drop).setRate(0.4f).setPosition(392,540,Align.center).getActor();
                                                    }
                                                }, new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        game.stopSound(R.music.water_drip_single);
                                                        Game.playWowSound();
                                                        Game.inStageToRightAnimation(btn_oil,new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // The front becomes a bowl child again, converted to
                                                                // local coordinates, so it travels with the bowl in
                                                                // the move below and in step 4.
                                                                btn_bowl.addActor(img_bowl_front);
                                                                img_bowl_front.moveBy(-btn_bowl.getX(),-btn_bowl.getY());
                                                                // Bowl waits 0.3 s, then swings its center to
                                                                // (761,304). Step 4's hint hand is placed above that
                                                                // point.
                                                                btn_bowl.addAction(Actions.sequence(Actions.delay(0.3f), Vctions.moveToAligned(761,304,Align.center,0.6f,Interpolation.swing),Actions.run(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        // Called from the end of the bowl's move, so the
                                                                        // bowl is already in place when step 4 builds the
                                                                        // oven.
                                                                        playStep(4);
                                                                    }
                                                                })));
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        })));
                                    }
                                });
                            }
                        });
                    }
                });
            }
            break;
            case 4:
            {
                // Same bowl as steps 2 and 3, re-added to the root after the clear; its front is
                // already a child from the end of step 3.
                final Button btn_bowl=(Button)game.getUserData("btn_bowl2");
                addActor(btn_bowl);
                final Image img_bowl_front = (Image) game.getUserData("img_bowl_front2");
                // Baked mix layer is top-centered inside the bowl at alpha 0. It fades to 1 over
                // the 5 s bake.
                final Image img_mixinbowl=game.getImage(R.images.marshmallow_mix_2_7350).setPosition(btn_bowl.getWidth()/2,btn_bowl.getHeight(),Align.top).setAlpha(0).show(btn_bowl);
                // getUserData may return null, so the front is only raised when present.
                if(img_bowl_front!=null){
                    img_bowl_front.toFront();
                }
                // The oven starts with its bottom-right corner at (0, 180), off the left edge.
                final Button btn_oven=game.getButton(R.images.oven_1).setPosition(0,180,Align.bottomRight).show(game.getStage());
                // Transform on lets the bowl, once reparented into the oven, move and swing with
                // it.
                btn_oven.setTransform(true);
                // Oven light starts hidden and is toggled by the swing callback during baking.
                final Image img_ovenlight=game.getImage(R.images.oven_light).touchOff().setVisible(false).show(btn_oven);
                // Door is a touch-off child at local (15,15). The slide math below uses its x and
                // width.
                final Image img_door=game.getImage(R.images.oven_door).setPosition(15,15).touchOff().show(btn_oven);
                final Image img_button=game.getImage(R.images.oven_button).setPosition(392,120).show(btn_oven);
                // Knob is centered on the tappable oven button and turns when that button is
                // tapped.
                final Image img_knob=game.getImage(R.images.oven_button_1).touchOff().setOrigin(Align.center).setPosition(img_button.getX(Align.center),img_button.getY(Align.center),Align.center).show(btn_oven);
                // Oven slides in from the left to (300,434). The hint hand and bowl tap only
                // become active after it arrives.
                Game.fromLeftInStageAnimation(btn_oven, new Vector2(300,434), new Runnable() {
                    @Override
                    public void run() {
                        // Hand rotated 150 degrees at (761,457), just above where the bowl's
                        // center was parked in step 3.
                        final Image img_hand4=game.getImage(R.images.hand).setRate(0.85f).setRotation(150).touchOff().setOrigin(Align.center).setPosition(761,457,Align.center).show(game.getStage());
                        Game.shakingAnimation(img_hand4);
                        btn_bowl.addListener(new ClickListener(){
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                img_hand4.remove();
                                // Clearing listeners makes the bowl tap one-shot.
                                btn_bowl.clearListeners();
                                btn_bowl.toFront();
                                Game.playStar(btn_bowl);
                                // Door slide time at 300 px per second over the distance needed to
                                // clear the oven's left edge. A door at x 15 that is 285 wide
                                // needs |15 + 285| / 300 = 1 s.
                                final float time=Math.abs(img_door.getX()+img_door.getWidth())/300;
                                // Moving to x = -width puts the door's right edge at the oven's
                                // local 0, fully outside on the left.
                                img_door.addAction(Actions.sequence(Actions.moveTo(-img_door.getWidth(),img_door.getY(),time)));
                                // The bowl only starts moving after the door has had time to open,
                                // then centers on (260,397) over 0.5 s.
                                btn_bowl.addAction(Actions.sequence(Actions.delay(time),Actions.moveToAligned(260,397,Align.center,0.5f),Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Stage position minus oven position gives oven-local
                                        // coordinates, so the bowl doesn't jump when reparented.
                                        btn_bowl.moveBy(-btn_oven.getX(),-btn_oven.getY());
                                        btn_oven.addActor(btn_bowl);
                                        // Light and then door are raised above the bowl, so the
                                        // closed door covers it.
                                        img_ovenlight.toFront();
                                        img_door.toFront();
                                        // Door closes back to (15,15) in the same time it took to
                                        // open.
                                        img_door.addAction(Actions.sequence(Actions.moveTo(15,15,time),Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The closed oven swings its center to (483,339)
                                                // before the knob can be used.
                                                btn_oven.addAction(Actions.sequence(Actions.delay(0.3f),Vctions.moveToAligned(483,339,Align.center,0.8f,Interpolation.swing),Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The same hand actor is reused at half rate,
                                                        // rotated 45 degrees at (700,317), pointing at the
                                                        // oven button.
                                                        img_hand4.clearActions();
                                                        game.getUI(img_hand4).setRate(0.5f).setPosition(700,317,Align.center).setRotation(45).show(game.getStage());
                                                        img_button.addListener(new ClickListener(){
                                                            @Override
                                                            public void clicked(InputEvent clickEvent, float x, float y) {
                                                                Game.playClickSound();
                                                                img_hand4.remove();
                                                                // One-shot: the oven can be started only once.
                                                                img_button.clearListeners();
                                                                // Knob turns to -180 in 1 s and waits 0.5 s, then
                                                                // starts the bake. The last rotateTo(0, 5) runs
                                                                // right after the instant run, so the knob winds
                                                                // back over the same 5 s as the bake.
                                                                img_knob.addAction(Actions.sequence(Actions.rotateTo(-180,1),Actions.delay(0.5f),Actions.run(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        game.playSoundLoop(R.music.Alarm);
                                                                        // Progress bar centered on the oven's top edge,
                                                                        // sitting on it by its bottom.
                                                                        final VProgressBar progress=game.getProgressBar(R.images.bar_4, R.images.bar_1_7361).setPosition(btn_oven.getX(Align.center),btn_oven.getTop(),Align.bottom).show(game.getStage());
                                                                        // An invisible 10x10 image acts as a tween driver,
                                                                        // starting centered on the bar's left edge and
                                                                        // moving to its right edge in 5 s.
                                                                        final Image bar=game.getImage(10,10).setPosition(progress.getX(),progress.getY(Align.center),Align.center).setAlpha(0).show(game.getStage());
                                                                        bar.addAction(Actions.sequence(Actions.moveToAligned(progress.getRight(),progress.getY(Align.center),Align.center,5)));
                                                                        // Every 0.05 s, value = (driver center x - bar x) /
                                                                        // bar width. At halfway that is (width / 2) / width
                                                                        // = 0.5, and it starts at 0 because the driver
                                                                        // begins centered on the bar's x.
                                                                        progress.addAction(Actions.forever(Actions.sequence(Actions.delay(0.05f),Actions.run(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                progress.setValue((bar.getX(Align.center)-progress.getX())/progress.getWidth());
                                                                                Game.playStar4(bar);
                                                                            }
                                                                        }))));
                                                                        // Each time Game.swingAnimation runs this Runnable,
                                                                        // the oven light toggles, giving a blinking light
                                                                        // while it swings.
                                                                        Game.swingAnimation(btn_oven,1,0.3f, new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                img_ovenlight.setVisible(!img_ovenlight.isVisible());
                                                                            }
                                                                        });
                                                                        // Mix fades in as the marshmallow layer fades out;
                                                                        // both take 5 s, matching the bar.
                                                                        img_mixinbowl.addAction(Actions.alpha(1,5));
                                                                        Image img_bowl=(Image)game.getUserData("img_marshmallow_in_bowl2");
                                                                        if(img_bowl!=null){
                                                                            img_bowl.addAction(Actions.alpha(0,5));
                                                                        }
                                                                        // Fires after the same 5 s as the bar driver and
                                                                        // fades, and ends the bake.
                                                                        progress.addAction(Actions.delay(5,Actions.run(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                game.stopSound(R.music.Alarm);
                                                                                game.playSound(R.music.egg_timer);
                                                                                // Clearing the progress actions stops the forever
                                                                                // updater. Clearing the oven's actions stops its
                                                                                // swing, which must happen before the next flight is
                                                                                // queued.
                                                                                progress.clearActions();
                                                                                btn_oven.clearActions();
                                                                                img_ovenlight.remove();
                                                                                progress.remove();
                                                                                // Oven waits 0.6 s, then returns on a parabola to
                                                                                // (300,434), its arrival point.
                                                                                btn_oven.addAction(Actions.sequence(Actions.delay(0.6f),Vctions.parabolaToAligned(300,434,Align.center,0.6f),Actions.run(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        // Same time formula as before, recomputed from the
                                                                                        // door's current position.
                                                                                        final float time=Math.abs(img_door.getX()+img_door.getWidth())/300;
                                                                                        img_door.addAction(Actions.sequence(Actions.moveTo(-img_door.getWidth(),img_door.getY(),time),Actions.run(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                    // Adding the oven's position converts back to stage
                                                                                                    // coordinates before the bowl is reparented to the
                                                                                                    // root.
                                                                                                    btn_bowl.moveBy(btn_oven.getX(),btn_oven.getY());
                                                                                                    addActor(btn_bowl);
                                                                                                    // Two actions run in parallel: the parabola to
                                                                                                    // (761,280), and the forever fog loop below.
                                                                                                    btn_bowl.addAction(Actions.sequence(Actions.delay(0.2f),Vctions.parabolaToAligned(761,280,Align.center,0.6f)));
                                                                                                    // Every 0.1 s a fog puff rises 50 px above the
                                                                                                    // bowl's center, within ±50 px horizontally. The
                                                                                                    // loop never ends by itself; the next playStep clear
                                                                                                    // removes the bowl.
                                                                                                    btn_bowl.addAction(Actions.forever(Actions.sequence(Actions.delay(0.1f),Actions.run(new Runnable() {
                                                                                                        @Override
                                                                                                        public void run() {
                                                                                                            Game.playFog(btn_bowl, btn_bowl.getWidth()/2+MathUtils.random(-50,50) , btn_bowl.getHeight()/2+50);
                                                                                                        }
                                                                                                    }))));
                                                                                                    Game.playStar2();
                                                                                                    Game.playWowSound();
                                                                                                    // Step 4 passes banner value 4.
                                                                                                    showFullAdAndBanner(Game.GAME_PASS, 4);
                                                                                                    Image img_next = game.getImage(R.images.next_button).setRate(0.8f).addClicAction().show(game.getStage());
                                                                                                    // Next button slides in from the right to (876,533).
                                                                                                    // Its listener is attached at once, so it can be
                                                                                                    // tapped during the slide.
                                                                                                    Game.fromRightInStageAnimation(img_next,new Vector2(876,533));
                                                                                                    img_next.addListener(new ClickListener(){
                                                                                                        @Override
                                                                                                        public void clicked(InputEvent event, float x, float y) {
                                                                                                            playStep(5);
                                                                                                        }
                                                                                                    });
                                                                                            }
                                                                                        })));
                                                                                    }
                                                                                })));
                                                                            }
                                                                        })));
                                                                    }
                                                                }), Actions.rotateTo(0, 5)));
                                                            }
                                                        });
                                                    }
                                                })));
                                            }
                                        })));
                                    }
                                })));
                            }
                        });
                    }
                });
                // Runs right after the oven fly-in starts, not at its end, keeping the corner
                // controls above the oven and bowl added earlier in this step.
                che_sound.toFront();img_home.toFront();
            }
            break;
            case 5:
            {
                // New background for the second half; steps 6 to 8 keep it.
                bgList.clear();
                setBackground(R.imagebig.bg_3);
                // Jar is a Button whose children draw in add order: fill level, front glass, then
                // cap on top.
                final Button btn_nutella = game.getButton(R.images.nutella_jar).show();
                final Image img_in = game.getImage(R.images.nutella_1).show(btn_nutella);
                final Image img_nutella_front = game.getImage(R.images.nutella_jar_front).touchOff().show(btn_nutella);
                final Image img_cap=game.getImage(R.images.nutella_cap).show(btn_nutella);
                // A new bowl, separate from the one built in step 2. It is stored under btn_bowl5
                // just before step 6.
                final Button btn_bowl=game.getButton(R.images.bowl_7415).setOrigin(Align.center).show();
                btn_bowl.setTransform(true);
                // Mix is a transformed bowl child stored under btn_mix5. Step 6 rotates it about
                // its center and swaps its contents.
                final Button btn_mix=game.getButton(R.images.marshmallow_mix_7402).setPosition(btn_bowl.getX(Align.center)-10,btn_bowl.getY(Align.center),Align.center).show(btn_bowl);
                btn_mix.setTransform(true);game.setUserData("btn_mix5",btn_mix);
                // Bowl and jar fly in at the same time, but only the jar's arrival continues the
                // step.
                Game.fromLeftParabolaInStageAnimation(btn_bowl, new Vector2(240,335));
                Game.fromRightParabolaInStageAnimation(btn_nutella, new Vector2(728,345), new Runnable() {
                    @Override
                    public void run() {
                        final Image img_hand=game.getImage(R.images.hand).setRate(0.85f).touchOff().setOrigin(Align.center).setPosition(760,341,Align.center).show(game.getStage());
                        Game.shakingAnimation(img_hand);
                        // Jar tap is one-shot and removes the hint hand.
                        btn_nutella.addListener(new ClickListener(){
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                Game.playClickSound();
                                btn_nutella.clearListeners();
                                img_hand.remove();
                                // Cap is converted from jar-local to stage coordinates before
                                // moving to the root, so it doesn't jump when it flies off.
                                img_cap.moveBy(btn_nutella.getX(),btn_nutella.getY());
                                addActor(img_cap);
                                Game.inStageParabolaToRightAnimation(img_cap, new Runnable() {
                                    @Override
                                    public void run() {
                                        // Knife picture is rotated 70 degrees and centered at
                                        // (5,5), the middle of a 10x10 button. The button is what
                                        // is dragged and rotated.
                                        final Image actor=game.getImage(R.images.nutella_knife).setOrigin(Align.center).setRotation(70).setPosition(5,5,Align.center).getActor();
                                        final Button btn_knife=game.getButton().setSize(10,10).setOrigin(Align.center).show(game.getStage());
                                        btn_knife.setTransform(true);
                                        btn_knife.addActor(actor);
                                        // The jar front is lifted onto the root so later toFront
                                        // calls can draw it above the knife while scooping.
                                        img_nutella_front.moveBy(btn_nutella.getX(),btn_nutella.getY());
                                        addActor(img_nutella_front);
                                        // Knife starts 100 px past the right edge at y 490, so its
                                        // first flight comes in from off-screen.
                                        btn_knife.setPosition(getWidth()+100,490,Align.left);
                                        // Starts the scoop loop at 0. The Runnable runs once after
                                        // the third scoop, when the loop is called with 3.
                                        spatulaChocolate(0,btn_knife,img_hand,btn_bowl,img_in,img_nutella_front, new Runnable() {
                                            @Override
                                            public void run() {
                                                // Undoes the lift above: the front goes back into
                                                // the jar in jar-local coordinates.
                                                btn_knife.remove();
                                                img_nutella_front.moveBy(- btn_nutella.getX(),-btn_nutella.getY());
                                                btn_nutella.addActor(img_nutella_front);
                                                Game.inStageToRightAnimation(btn_nutella);
                                                // Bowl waits 0.2 s, then moves its center to the
                                                // horizontal middle of the stage at its current
                                                // height.
                                                btn_bowl.addAction(Actions.sequence(Actions.delay(0.2f),Vctions.moveToAligned(getWidth()/2,btn_bowl.getY(Align.center),Align.center,0.6f,Interpolation.swing),Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Spoon image flies in to (width / 2 + 50, bowl
                                                        // center y), the same point where step 6 places its
                                                        // spoon checkbox.
                                                        Game.fromRightInStageAnimation(game.getImage(R.images.mixer_spoon).show(game.getStage()), new Vector2(getWidth()/2+50,btn_bowl.getY(Align.center)), new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Stored only now, after the bowl has reached the
                                                                // center, so step 6 reads its final position.
                                                                game.setUserData("btn_bowl5",btn_bowl);
                                                                playStep(6);
                                                            }
                                                        });
                                                    }
                                                })));
                                                // Star and sound play as soon as the bowl starts
                                                // moving, not when it arrives.
                                                Game.playStar2();
                                                Game.playWowSound();
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                });
            }
            break;
            case 6:
            {
                // getUI wraps the stored step 5 bowl, and show puts it back on the stage after the
                // clear.
                final Button btn_bowl=game.getUI((Button)game.getUserData("btn_bowl5")).show();
                // Center origin so the mix turns about its middle as the rotation builds up.
                final Button btn_mix=game.getUI((Button)game.getUserData("btn_mix5")).setOrigin(Align.center).getActor();
                // Spoon checkbox swaps to its second picture while checked, which the listener
                // sets for as long as the spoon is held.
                final CheckBox che_spoon=game.getCheckBox(R.images.mixer_spoon, R.images.mixer_spoon_1).setPosition(getWidth()/2+50,btn_bowl.getY(Align.center),Align.center).show();
                // number and ticks are fields shared with other steps, so they are reset here
                // before counting.
                final VProgressBar progress=game.getProgressBar(R.images.bar_4, R.images.bar_1_7361).setPosition(btn_bowl.getX(Align.center),btn_bowl.getTop(),Align.bottom).show(game.getStage());number=0;ticks=0;
                che_spoon.addListener(new InputListener(){
                    // Touch point in the spoon's local coordinates. The spoon moves by each delta,
                    // so the finger stays near that local point and x - startX is the step since
                    // the last event.
                    private float startX,startY;
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Returning true below keeps drag and up events coming to this listener.
                        startX=x;startY=y;
                        che_spoon.setChecked(true);
                        // Raises the mix among the bowl's children, so the contents it swaps in
                        // are not covered.
                        btn_mix.toFront();
                        // Loop runs while held and stops in touchUp, or at the seventh change.
                        game.playSoundLoop(R.music.SLIME2);
                        return true;
                    }

                    @Override
                    public void touchDragged(InputEvent event, float x, float y, int pointer) {
                        che_spoon.setChecked(true);
                        che_spoon.moveBy(x-startX,y-startY);
                        // Left edge kept at least 20 px inside the bowl; otherwise the spoon's
                        // center may not pass the bowl's right edge.
                        if(che_spoon.getX()<btn_bowl.getX()+20) {
                            che_spoon.setX(btn_bowl.getX()+20);
                        }else{
                            if(che_spoon.getX(Align.center)>btn_bowl.getRight()){
                                che_spoon.setX(btn_bowl.getRight(),Align.center);
                            }
                        }
                        // Top kept at or below the bowl's top; otherwise the bottom is kept at
                        // least 40 px above the bowl's bottom.
                        if(che_spoon.getTop()>btn_bowl.getTop()){
                            che_spoon.setY(btn_bowl.getTop(),Align.top);
                        }else{
                            if (che_spoon.getY()<btn_bowl.getY()+40){
                                che_spoon.setY(btn_bowl.getY()+40,Align.bottom);
                            }
                        }
                        // On desktop only a random share of drag events count. MathUtils.random(3)
                        // returns 0 to 3, so a count happens with chance 1 in 4.
                        if(Gdx.app.getType()== Application.ApplicationType.Desktop){
                            if(MathUtils.random(3)==0){
                                btn_mix.setRotation(btn_mix.getRotation()+1);
                                ticks++;
                                // random(10) returns 0 to 10, so about 1 in 11 counted drags
                                // sparkles at the bar's current fill point.
                                if(MathUtils.random(10)==0){
                                    Game.playStar4(progress.getX()+progress.getWidth()*progress.getValue(),progress.getY(Align.center));
                                }
                            }
                        }else{
                            btn_mix.setRotation(btn_mix.getRotation()+1);
                            ticks++;
                            if(MathUtils.random(10)==0){
                                Game.playStar4(progress.getX()+progress.getWidth()*progress.getValue(),progress.getY(Align.center));
                            }
                        }
                        // Each counted drag adds 1 to both ticks and the mix rotation, so the
                        // two stay equal. The seventh change fires at rotation 841 (over 120 * 7 =
                        // 840), and 29 * 29 = 841, so the bar reads exactly 1 at that moment.
                        progress.setValue(ticks/(29*29f));
                        // Threshold grows by 120 per change. With number 0 the first swap happens
                        // once the rotation passes 120, at 121.
                        if(btn_mix.getRotation()>120*(number+1)){
                            btn_mix.clearChildren();
                            // The file name is built from number, so the seven changes load
                            // marshmallow_a0 to marshmallow_a6; step 7 reuses the last one.
                            btn_mix.add(game.getImage("images/marshmallow_a"+number+".png").getActor());
                            btn_mix.clearActions();
                            // Clears any earlier pulse first, so quick changes don't stack scale
                            // actions.
                            btn_mix.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.05f),Actions.scaleTo(1,1,0.05f)));
                            number++;
                            // The seventh change finishes mixing; later drags can't reach here
                            // because the listeners are cleared.
                            if(number>=7){
                                game.stopSound(R.music.SLIME2);
                                Game.playWowSound();
                                // Resets the shared rotation so the mix no longer shows the
                                // 841-degree angle.
                                btn_mix.setRotation(0);
                                che_spoon.clearListeners();
                                // Cancels the active touch so the finger still down stops steering
                                // the spoon. The listener is already cleared, so SLIME2 was
                                // stopped explicitly above.
                                game.getStage().cancelTouchFocus();
                                btn_bowl.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1f),Actions.scaleTo(1,1,0.1f)));
                                // Next button appears only after the spoon has flown off, and its
                                // listener is attached only after its own slide-in.
                                Game.inStageParabolaToRightAnimation(che_spoon, new Runnable() {
                                    @Override
                                    public void run() {
                                        progress.remove();
                                        final Image img_next = game.getImage(R.images.next_button).setRate(0.8f).addClicAction().show(game.getStage());
                                        Game.fromRightInStageAnimation(img_next,new Vector2(876,533),new Runnable() {
                                            @Override
                                            public void run() {
                                                img_next.addListener(new ClickListener(){
                                                    @Override
                                                    public void clicked(InputEvent event, float x, float y) {
                                                        playStep(7);
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                                Game.playStar2();
                            }
                        }
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        // Releasing unchecks the spoon and stops the loop; the counts in ticks and
                        // number are kept for the next drag.
                        che_spoon.setChecked(false);
                        game.stopSound(R.music.SLIME2);
                    }
                });
            }
            break;
            case 7:
            {
                // The sugar layer is centered, invisible and touch-off, and stored for step 8,
                // which puts it back under the slime.
                final Image img_sugar_ontable=game.getImage(R.images.sugar_on_table).setPosition(getWidth()/2,getHeight()/2,Align.center).setAlpha(0).touchOff().show();
                game.setUserData("img_sugar_ontable7",img_sugar_ontable);
                final Image img_sugar=game.getImage(R.images.sugar).setOrigin(Align.center).show();
                // Hint hand rotated 150 degrees flies in to (848,490), just above the sugar's
                // landing point at (842,328).
                final Image img_hand=game.getImage(R.images.hand).setRate(0.85f).touchOff().setOrigin(Align.center).setRotation(150).show();
                Game.fromRightInStageAnimation(img_hand, new Vector2(848,490), new Runnable() {
                    @Override
                    public void run() {
                        Game.shakingAnimation(img_hand);
                    }
                });
                Game.fromRightInStageAnimation(img_sugar, new Vector2(842,328), new Runnable() {
                           @Override
                           public void run() {
                               // Tap listener is attached only after the sugar has arrived.
                               img_sugar.addListener(new ClickListener(){
                                   @Override
                                   public void clicked(InputEvent event, float x, float y) {
                                           Game.playClickSound();
                                            // Flour loop is stopped when the table layer finishes
                                            // fading in.
                                            game.playSoundLoop(R.music.Flour_Sound);
                                            img_sugar.setDrawable(game.getDrawable(R.images.sugar_open));
                                            // One-shot tap: further taps on the open bag do
                                            // nothing.
                                            img_sugar.clearListeners();
                                            img_hand.remove();
                                            Game.playStar(img_sugar);
                                            // Tilts 45 degrees in 0.5 s, then moves to (640,457)
                                            // in 2 s, (326,503) in 2.4 s and back to (842,328) in
                                            // 4 s. That is 8.9 s in all before the bag removes
                                            // itself.
                                            img_sugar.addAction(Actions.sequence(Actions.rotateTo(45,0.5f),Actions.moveToAligned(640,457,Align.center,2),Actions.moveToAligned(326,503,Align.center,2.4f),Actions.moveToAligned(842,328,Align.center,4),Actions.removeActor()));
                                            // Dusting starts once the 0.5 s tilt is done, then
                                            // fires every 0.03 s as an action on the bag itself.
                                            img_sugar.addAction(Actions.delay(0.5f,Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    img_sugar.addAction(Actions.forever(Actions.sequence(Actions.delay(0.03f),Actions.run(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Each burst uses a pool of star sprites at 0.1
                                                            // rate. The two points, 10 px left of the bag's x
                                                            // and from 120 px above to 70 px below its y, are
                                                            // handed to Game.playDusting.
                                                            Game.playDusting(new Pool() {
                                                                @Override
                                                                protected Object newObject() {
                                                                    return game.getImage(R.sprite.star_01).setRate(0.1f).getActor();
                                                                }
                                                            },img_sugar.getX()-10,img_sugar.getY()+120,img_sugar.getX()-10,img_sugar.getY()-70);
                                                        }
                                                    }))));
                                                }
                                            })));
                                            // A 0.5 s delay plus an 8.4 s fade equals the bag's
                                            // 8.9 s path, so the table is fully sugared as the bag
                                            // leaves.
                                            img_sugar_ontable.addAction(Actions.sequence(Actions.delay(0.5f),Actions.alpha(1,8.4f),Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    game.stopSound(R.music.Flour_Sound);
                                                    Game.playWowSound();
                                                    // The finished mix picture from step 6 drops from
                                                    // just above the top edge to the stage center with
                                                    // swing easing.
                                                    final Image img_chocolate = game.getImage(R.images.marshmallow_a6).setPosition(getWidth()/2,getHeight(),Align.bottom).show(game.getStage());
                                                    game.setUserData("img_chocolate7",img_chocolate);
                                                    img_chocolate.addAction(Actions.sequence(Actions.moveToAligned(getWidth()/2,getHeight()/2,Align.center,0.8f,Interpolation.swing)));
                                                    // Clears the hand's shake before moving it above the
                                                    // slime; it is stored for step 8.
                                                    img_hand.clearActions();
                                                    game.getUI(img_hand).setPosition(getWidth()/2,img_chocolate.getTop(),Align.center).show(game.getStage());
                                                    game.setUserData("img_hand7",img_hand);
                                                    // Hand moves so its bottom sits on the slime's top
                                                    // (center y + half height), then shakes, and step 8
                                                    // starts.
                                                    img_hand.addAction(Actions.sequence(Actions.moveToAligned(getWidth()/2,getHeight()/2+img_chocolate.getHeight()/2,Align.bottom,0.8f,Interpolation.swing),Actions.run(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Game.shakingAnimation(img_hand);
                                                            // Because the hand ends this chain, step 8 only
                                                            // begins once the hand is in place.
                                                            playStep(8);
                                                        }
                                                    })));
                                                }
                                            })));
                                   }
                               });
                           }
                       });
            }
            break;
            case 8:
            {
                // Re-show order sets draw order: sugar layer, then the fog group, then the slime,
                // then the hand. Fog puffs draw between the table and the slime.
                final Image img_sugar_ontable=game.getUI((Image) game.getUserData("img_sugar_ontable7")).show();
                // Full-stage group with touch off, so the fog it holds never takes the slime's
                // drag.
                final Group group=game.getGroup(getWidth(),getHeight()).touchOff().show();
                final Image img_chocolate=game.getUI((Image) game.getUserData("img_chocolate7")).setOrigin(Align.center).show();
                final Image img_hand=game.getUI((Image) game.getUserData("img_hand7")).show();
                // Bar sits 70 px above the slime's top and stays hidden until the first touch.
                final VProgressBar progress=game.getProgressBar(R.images.bar_4, R.images.bar_1_7361).setPosition(img_chocolate.getX(Align.center),img_chocolate.getTop()+70,Align.bottom).setVisible(false).show(game.getStage());
                // Resets every shared counter, since steps 1 and 6 leave number and ticks at other
                // values.
                ticks=0;scaleY=scaleX=1;number=0;growingX=true;
                img_chocolate.addListener(new InputListener(){
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // First touch removes the hint hand and shows the bar.
                        img_hand.remove();
                        progress.setVisible(true);
                        game.playSoundLoop(R.music.SLIME2);
                        return true;
                    }

                    @Override
                    public void touchDragged(InputEvent event, float x, float y, int pointer) {
                        // Same desktop rule as step 6: about 1 in 4 drag events count.
                        if(Gdx.app.getType()==Application.ApplicationType.Desktop){
                            if(MathUtils.random(3)==0){
                                ticks++;
                                if(MathUtils.random(10)==0){
                                    Game.playStar4(progress.getX()+progress.getWidth()*progress.getValue(), progress.getY(Align.center));
                                    for (int i = 0; i <5 ; i++) {
                                        // About 1 in 11 counted drags adds five fog puffs into the
                                        // group. Each lands at a random x across the slime's
                                        // width, within ±50 px of its center height.
                                        Game.playFog(group,img_chocolate.getX()+MathUtils.random(img_chocolate.getWidth()),img_chocolate.getY(Align.center)+MathUtils.random(-50,50));
                                    }
                                }
                            }
                        }else{
                            ticks++;
                            if(MathUtils.random(10)==0){
                                Game.playStar4(progress.getX()+progress.getWidth()*progress.getValue(), progress.getY(Align.center));
                                for (int i = 0; i <5 ; i++) {
                                    Game.playFog(group,img_chocolate.getX()+MathUtils.random(img_chocolate.getWidth()),img_chocolate.getY(Align.center)+MathUtils.random(-50,50));
                                }
                            }
                        }
                        // At 30 * 28 = 840 the bar reads 1. The step runs to 901 counts, and
                        // setValue receives values above 1 in that range.
                        progress.setValue(ticks/(30*28f));
                        // scaleX and scaleY move in opposite directions by 0.001 per drag, so their
                        // sum stays 2. The direction flips once one axis drops below 0.75; after
                        // about 251 drags the scale is near 1.25 x 0.75.
                        if(growingX){
                            scaleX+=0.001f;scaleY-=0.001f;
                            if(scaleY<0.75f){
                                growingX=false;
                            }
                        }else{
                            scaleX-=0.001f;scaleY+=0.001f;
                            if(scaleX<0.75f) {
                                growingX = true;
                            }
                        }
                        // Scale is applied on every drag event, counted or not, so the wobble runs
                        // at full drag rate even on desktop.
                        img_chocolate.setScale(scaleX,scaleY);
                        // The slime changes at 301 and 601 counted drags and the step finishes at
                        // 901. ticks is divided by 840 for the bar, so 300 drags show about
                        // 0.36.
                        if(ticks>300*(number+1)){
                            number++;
                            // The third threshold ends the step; the first two only swap the slime
                            // picture.
                            if(number>=3){
                                // Game.clearMove on the slime runs before the completion effects,
                                // and the drag listener stays attached.
                                Game.clearMove(img_chocolate);
                                progress.remove();
                                game.stopSound(R.music.SLIME2);
                                Game.playWowSound();
                                final Image img_next = game.getImage(R.images.next_button).setRate(0.8f).addClicAction().show(game.getStage());
                                Game.fromRightInStageAnimation(img_next,new Vector2(876,533),new Runnable() {
                                    @Override
                                    public void run() {
                                        img_next.addListener(new ClickListener(){
                                            @Override
                                            public void clicked(InputEvent event, float x, float y) {
                                                // A Boolean false is stored under a user-data key
                                                // before switching, for the next stage to read.
                                                game.setUserData("isOreoModel",Boolean.valueOf(false));
                                                game.setStage(StageShowTimeNutella.class);
                                            }
                                        });
                                    }
                                });
                                Game.playStar2();
                                // Step 8 passes banner value 1, like step 1.
                                showFullAdAndBanner(Game.GAME_PASS, 1);
                            }else{
                                // number + 1 picks slime-2 after the first threshold and slime-3
                                // after the second.
                                img_chocolate.setDrawable(game.getDrawable("images/slime-"+(number+1)+".png"));
                                TextureRegion textureRegion = game.getTextureRegion("images/slime-"+(number+1)+".png");
                                // Changing an Image's drawable keeps its old size, so width and
                                // height are set from the new texture region.
                                img_chocolate.setSize(textureRegion.getRegionWidth(),textureRegion.getRegionHeight());
                                // Re-centered on the stage with a center origin so the squash
                                // keeps scaling about the middle.
                                img_chocolate.setPosition(getWidth()/2,getHeight()/2,Align.center);
                                img_chocolate.setOrigin(Align.center);
                            }
                        }
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        // Stops the loop on release; the counters and scale remain for the next
                        // drag.
                        game.stopSound(R.music.SLIME2);
                    }
                });
            }
            break;
        }
    }
    /**
     * Runs one scoop per call, with time as the scoop index. The knife flies to (790,490) above
     * the jar, waits, and either runs endRun or arms a tap. The tap lowers the jar fill, loads the
     * knife and lets the player drag it onto btn_bowl5. The drop drops a blob into the bowl and
     * calls itself with time + 1, so the knife flies back from the bowl each round.
     */
    private void spatulaChocolate(final int time, final Button btn_knife, final Image img_hand, final Button btn_bowl5, final Image img_in, final Image img_nutella_front, final Runnable endRun){
        btn_knife.addAction(Actions.sequence(Actions.delay(0.4f), Vctions.parabolaToAligned(790f,490f,Align.center,0.4f),Actions.delay(0.4f),Actions.run(new Runnable() {
            @Override
            public void run() {
                // Scoops use time 0, 1 and 2. The call with time 3 only flies the knife in and
                // then ends, so names[time] and vectors[time] never go past index 2.
                if(time>2){
                    endRun.run();return;
                }
                // The shared hint hand is reset and moved to (876,540), rotated 60 degrees,
                // wobbling beside the knife.
                img_hand.clearActions();
                game.getUI(img_hand).setPosition(876,540,Align.center).setRotation(60).show(game.getStage());
                Game.wobbleAnimationX(img_hand);
                btn_knife.addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        Game.playClickSound();
                        // One tap per scoop; the next call adds a new listener.
                        btn_knife.clearListeners();
                        String[]names={R.images.nutella_2,R.images.nutella_3,R.images.nutella_4};
                        // Fill pictures nutella_2, nutella_3 and nutella_4 show the jar emptying
                        // over scoops 0 to 2.
                        img_in.setDrawable(game.getDrawable(names[time]));
                        // The loaded-scoop picture is a knife child at (-50,-60) around the
                        // knife's 10x10 pivot, rotated 60 degrees to match the blade.
                        final Image img_no_knife=game.getImage(R.images.nutella_on_knife).setOrigin(Align.center).setRotation(60).setPosition(-50,-60,Align.center).show(btn_knife);
                        Game.playStar(741,427);
                        img_hand.clearActions();
                        game.getUI(img_hand).setPosition(794,498,Align.center).setRotation(0).show(game.getStage());
                        // Hand loops between the bowl's center and (794,498) near the jar,
                        // rotating 0 and 60 degrees, showing where to drag.
                        img_hand.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(0),Actions.moveToAligned(btn_bowl5.getX(Align.center),btn_bowl5.getY(Align.center),Align.center,0.6f),Actions.rotateTo(60),Actions.moveToAligned(794,498,Align.center,0.6f))));
                        // Two Runnables are handed to Game.addMoveListener here. The first removes
                        // the hand and raises the jar front; the second runs the drop.
                        Game.addMoveListener(btn_knife,btn_bowl5,new Runnable() {
                            @Override
                            public void run() {
                                img_hand.remove();
                                img_nutella_front.toFront();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                Game.clearMove(btn_knife);
                                Game.playStar(btn_knife);
                                // Knife arcs to (350,446) over the bowl, waits 0.4 s, then tilts
                                // to -10 degrees and back as the scoop falls.
                                btn_knife.addAction(Actions.sequence(Vctions.parabolaToAligned(350,446,Align.center,0.4f),Actions.delay(0.4f),Actions.rotateTo(-10,0.2f),Actions.rotateTo(0,0.1f),Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        game.playSound(R.music.dry_water_drops2);
                                        img_no_knife.remove();
                                        Vector2[] vectors={new Vector2(170,335),new Vector2(280,326),new Vector2(228,383)};
                                        // Stage points minus the bowl's position give bowl-local
                                        // spots, so scoops 0, 1 and 2 land at (170,335), (280,326)
                                        // and (228,383) on screen.
                                        final Image image = game.getImage(R.images.nutella_in_bowl).touchOff().setPosition(vectors[time].x-btn_bowl5.getX(),vectors[time].y-btn_bowl5.getY(),Align.center).show(btn_bowl5);
                                        // Bowl pulses to 1.1 and back as each blob lands.
                                        btn_bowl5.addAction(Actions.sequence(Actions.scaleTo(1.1f,1.1f,0.3f),Actions.scaleTo(1,1,0.1f)));
                                        img_nutella_front.toFront();
                                        // Recursion runs from inside the action chain, so each
                                        // scoop starts only after the last drop's animation
                                        // finishes.
                                        spatulaChocolate(time+1,btn_knife,img_hand,btn_bowl5,img_in,img_nutella_front,endRun);
                                    }
                                })));
                            }
                        });
                    }
                });

            }
        })));
    }
    @Override
    public void show() {
        // Checkbox state is synced from the music flag before any step is built.
        che_sound.setChecked(game.isMusic());
        game.var3dListener.showAds();
        // Every show restarts from step 1. playStep(1) clears the root, so returning to this stage
        // starts a fresh round.
        playStep(1);
    }
    /**
     * Passes both arguments straight to var3dListener. Steps 1 and 8 pass (GAME_PASS, 1); step 4
     * passes (GAME_PASS, 4).
     */
    void showFullAdAndBanner(int full, int banner){
        // gamePause is called before showAds, with the two values passed through.
        game.var3dListener.gamePause(full,banner);
        game.var3dListener.showAds();
    }
    /**
     * The remaining VStage hooks have empty bodies, so back, start, resume, pause, reStart and
     * changing run no code of this class.
     */
    @Override
    public void back() {

    }
    @Override
    public void start() {

    }
    @Override
    public void resume() {

    }
    @Override
    public void pause() {

    }
    @Override
    public void reStart() {

    }
    @Override
    public void changing(float runTime, float totalTime) {
    }

}
