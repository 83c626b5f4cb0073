/*
 * Runs a fifteen-step cookie and slime-making scene on one stage. playStep(n) wipes the root,
 * re-adds the two corner buttons, builds step n, and chains animation, drag and click callbacks
 * until the step's last callback calls playStep(n + 1) or shows a next button that does. Actors
 * and the chosen colour that later steps need are saved with game.setUserData and fetched back
 * with game.getUserData, so each step relies on keys written by earlier ones. The helpers
 * playOreo, playFlourRing and play14 handle one element per call and recurse until their array
 * runs out. The number and ticks fields track progress in the stirring and stretching steps.
 */
package com.velrotra.edibleslime.stages;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.velrotra.edibleslime.Game;
import com.velrotra.edibleslime.MListener;
import com.velrotra.edibleslime.R;
import com.velrotra.edibleslime.actors.SkewActor;
import com.velrotra.edibleslime.groups.ItemBar;

import var3d.net.center.VGame;
import var3d.net.center.VProgressBar;
import var3d.net.center.VStage;
import var3d.net.center.actions.Vctions;

/**
 * A VStage where init builds the corner controls once and show starts the sequence at step 1. The
 * lifecycle overrides near the end are left empty, so those hooks do nothing on this stage.
 */
public class StageGameOreo extends VStage {
    /**
     * Switches sound and music together. It is created once in init and survives step changes only
     * because every playStep call adds it back after clearing the root.
     */
    private CheckBox che_sound;
    /**
     * Returns to StageHead when clicked. Like che_sound, it is re-added by playStep after each
     * root clear, so it stays on screen through all steps.
     */
    private Image img_home;

    /**
     * All scene building is left to init and show. The constructor only passes the game and true
     * to VStage.
     */
    public StageGameOreo(VGame game) {
        super(game, true);
    }

    /**
     * Builds only the two corner controls; the step content comes later from show, which calls
     * playStep(1). The checkbox's top-left corner sits 10 pixels in from the stage's top-left
     * corner.
     */
    @Override
    public void init() {
        setBackground(R.imagebig.bg_6);

        che_sound = game.getCheckBox(R.images.sound_off, R.images.sound_on)
                .setPosition(10, getHeight() - 10, Align.topLeft)
                .addClicAction()
                .show();
        // One checked state sets both the sound and the music flag, so the two can't be toggled
        // apart from this screen. The music is then restarted with the menu track or stopped, to
        // match the flag just written.
        che_sound.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setIsSound(che_sound.isChecked());
                game.setIsMusic(che_sound.isChecked());
                if (game.isMusic()) game.playMusic(R.music.bgm_menu);
                else game.stopMusic();
            }
        });

        // Placed 5 pixels right of the checkbox and top-aligned with it, so the two buttons form a
        // row in the top-left corner.
        img_home = game.getImage(R.images.home_button)
                .addClicAction()
                .setPosition(che_sound.getRight() + 5, che_sound.getTop(), Align.topLeft)
                .show();
        img_home.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setStage(StageHead.class);
            }
        });
    }

    /**
     * number is the count of frames or stretches done in the current interactive step; ticks is
     * the count of drag ticks behind its progress bar.
     */
    private int number, ticks;

    /**
     * Builds step number step from scratch. Clearing the root's children and listeners drops every
     * actor and root listener left by the previous step. Anything a later step needs must
     * therefore already be saved with game.setUserData and re-added here with addActor, as the
     * corner buttons are just below. A step number outside 1 to 15 leaves only the two corner
     * buttons.
     */
    private void playStep(int step) {
        getRoot().clearChildren();
        getRoot().clearListeners();
        addActor(img_home);
        addActor(che_sound);
        switch (step) {
            case 1: {
                // Step 1: the player drags the cookie pack onto the bowl, clicks the scissors to
                // cut it open, and five cookies arc out of it. The bowl, its front rim and both
                // cookie arrays are saved so step 2 can put them back after the root is cleared.
                Button btn_bowl1 = game.getButton(R.images.bowl_7756)
                        .setOrigin(Align.center)
                        .setPosition(313, 270, Align.center)
                        .show();
                game.setUserData("btn_bowl1", btn_bowl1);
                // A Group such as a Button draws with its own scale and rotation only when
                // transform is on; the centred origin set above relies on this.
                btn_bowl1.setTransform(true);

                // The rim is a separate image at the bowl's position. It is kept apart from the
                // bowl so it can be brought in front of cookies that land inside, hiding their
                // lower edge behind the bowl's lip.
                Image img_bowl_front1 = game.getImage(R.images.bowl_front_7752)
                        .touchOff()
                        .setPosition(btn_bowl1)
                        .show();
                game.setUserData("img_bowl_front1", img_bowl_front1);

                final Image img_oreo_pack = game.getImage(R.images.oreo_pack)
                        .setOrigin(Align.center)
                        .show();
                // The pack flies in from the right to (728, 263). It becomes draggable only after
                // that animation ends, and the callback given to addMoveListener with the bowl as
                // target is where the step continues.
                Game.fromRightParabolaInStageAnimation(img_oreo_pack, new Vector2(728, 263), new Runnable() {
                    @Override
                    public void run() {
                        Game.addMoveListener(img_oreo_pack, btn_bowl1, new Runnable() {
                            @Override
                            public void run() {
                                // The drag is cleared before the pack arcs to (576, 494) over 0.4
                                // seconds, so the player can't move it again while it waits to be
                                // cut.
                                Game.clearMove(img_oreo_pack);
                                Game.playStar(img_oreo_pack);
                                img_oreo_pack.addAction(Actions.sequence(
                                        Vctions.parabolaToAligned(576, 494, Align.center, .4f),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                // These scissors start turned 70 degrees about their
                                                // centre and enter from the left to (430, 451).
                                                // Their click listener is added only after they
                                                // arrive, so a click in flight does nothing.
                                                final Image img_scissors2 = game.getImage(R.images.scissors_1)
                                                        .setOrigin(Align.center)
                                                        .setRotation(70)
                                                        .show(game.getStage());
                                                Game.fromLeftInStageAnimation(img_scissors2, new Vector2(430, 451), new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        img_scissors2.addListener(new ClickListener() {
                                                            @Override
                                                            public void clicked(InputEvent event, float x, float y) {
                                                                game.playSound(R.music.hair_cutting_with_scissors1);
                                                                // Removing the listener first makes the cut happen
                                                                // once: a second click can't replay the sound, swap
                                                                // the images again or restart the exit animation.
                                                                img_scissors2.clearListeners();
                                                                img_scissors2.setDrawable(game.getDrawable(R.images.scissors_2));
                                                                img_oreo_pack.setDrawable(game.getDrawable(R.images.oreo_pack_cut));
                                                                Game.playStar(img_scissors2);
                                                                Game.inStageToLeftAnimation(img_scissors2, new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        // The opened pack tilts to 15 degrees over 0.4
                                                                        // seconds, and only then are the cookies released,
                                                                        // so they seem to pour from the tipped bag.
                                                                        img_oreo_pack.addAction(Actions.sequence(
                                                                                Actions.rotateTo(15, .4f),
                                                                                Actions.run(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        // Landing centres by cookie index. The loop below
                                                                                        // reads exactly these five entries, one per cookie.
                                                                                        Vector2[] vectors = {
                                                                                                new Vector2(258, 294),
                                                                                                new Vector2(391, 294),
                                                                                                new Vector2(244, 318),
                                                                                                new Vector2(393, 314),
                                                                                                new Vector2(307, 273)};
                                                                                        // Holds the three cookies that step 2 hands to
                                                                                        // playOreo. playOreo pops from the end, so the
                                                                                        // cookie added last here is handled first.
                                                                                        final Array<Image> array = new Array<>();
                                                                                        game.setUserData("oreos1", array);
                                                                                        // The two cookies that stay in the bowl are kept for step 2 too.
                                                                                        final Array<Image> bowl = new Array<>();
                                                                                        game.setUserData("oreos1_bowl", bowl);
                                                                                        for (int index = 0; index < 5; index++) {

                                                                                            // Every cookie starts hidden at (380, 441), near the
                                                                                            // pack's mouth, and appears only when its delayed
                                                                                            // sequence reaches Actions.visible(true).
                                                                                            final Image img_oreo1 = game.getImage(R.images.oreo_7759)
                                                                                                    .setOrigin(Align.center)
                                                                                                    .setPosition(380, 441, Align.center)
                                                                                                    .setVisible(false)
                                                                                                    .show(game.getStage());
                                                                                            // Each new cookie is added on top of the draw order,
                                                                                            // so the rim is pushed back in front every time.
                                                                                            // Without this the cookies landing inside would
                                                                                            // cover the bowl's front edge.
                                                                                            img_bowl_front1.toFront();
                                                                                            // the first two cookies stay in the bowl, the rest are draggable later
                                                                                            if (index < 2) {
                                                                                                img_oreo1.setScale(.8f);
                                                                                                bowl.add(img_oreo1);
                                                                                            } else array.add(img_oreo1);

                                                                                            // A final copy of the loop index lets the anonymous
                                                                                            // Runnable below test which cookie has landed.
                                                                                            final int i = index;
                                                                                            // Cookie n waits 0.3 × n seconds, then arcs for 0.3
                                                                                            // seconds, so landings fall at 0.3, 0.6, 0.9, 1.2
                                                                                            // and 1.5 seconds. Index 4 lands last, and only its
                                                                                            // callback sends the pack out to the right and
                                                                                            // starts step 2.
                                                                                            img_oreo1.addAction(Actions.sequence(
                                                                                                    Actions.delay(.3f * index),
                                                                                                    Actions.visible(true),
                                                                                                    Vctions.parabolaToAligned(vectors[index].x, vectors[index].y, Align.center, .3f),
                                                                                                    Actions.run(new Runnable() {
                                                                                                        @Override
                                                                                                        public void run() {
                                                                                                            game.playSound(R.music.click_5);
                                                                                                            Game.playStar(img_oreo1);
                                                                                                            if (i == 4)
                                                                                                                Game.inStageToRightAnimation(img_oreo_pack, new Runnable() {
                                                                                                                    @Override
                                                                                                                    public void run() {
                                                                                                                        Game.playWowSound();
                                                                                                                        playStep(2);
                                                                                                                    }
                                                                                                                });
                                                                                                        }
                                                                                                    })));
                                                                                        }
                                                                                    }
                                                                                })));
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
            // Step 2 re-adds the bowl, the two in-bowl cookies, the three loose cookies and then
            // the rim. In that order the rim draws over the cookies. The three loose cookies and
            // six landing points then go to playOreo, one point for each cookie's front and one
            // for its back.
            case 2: {
                Button button = game.getUI((Button) game.getUserData("btn_bowl1"))
                        .show();
                final Array<Image> oreos2 = (Array<Image>) game.getUserData("oreos1");
                for (Image image : (Array<Image>) game.getUserData("oreos1_bowl")) addActor(image);
                for (Image image : oreos2) addActor(image);

                Image image = game.getUI((Image) game.getUserData("img_bowl_front1"))
                        .show();
                // The points are popped from the end. The first cookie's front and back land at
                // (767, 520) and (803, 500), the second's at (814, 519) and (779, 535), and the
                // third's at (742, 514) and (709, 504).
                playOreo(oreos2, Array.with(
                        new Vector2(709, 504),
                        new Vector2(742, 514),
                        new Vector2(779, 535),
                        new Vector2(814, 519),
                        new Vector2(803, 500),
                        new Vector2(767, 520)
                ), image);
            }
            break;
            // Step 3 switches to a stove scene: the marshmallow pack is dragged to the pan, cut
            // with scissors and poured in. The stove, fire, pan and the pan's marshmallow layer
            // are saved so steps 4 and 5 can rebuild the same scene after the root is cleared.
            case 3: {
                // Passes GAME_PASS and 3 to showFullAdAndBanner before any step-3 actors are
                // built.
                showFullAdAndBanner(Game.GAME_PASS, 3);
                bgList.clear();
                setBackground(R.imagebig.bg_5);
                final Image img_stove3 = game.getImage(R.images.stove)
                        .touchOff()
                        .setPosition(253, 336, Align.center)
                        .show();
                game.setUserData("img_stove3", img_stove3);
                // The fire is centred on the stove's centre and given a centred origin, so any
                // scaling from scaleAnimation happens about its middle and it stays over the
                // burner.
                Image img_fire3 = game.getImage(R.images.fire)
                        .touchOff()
                        .setOrigin(Align.center)
                        .setPosition(img_stove3.getX(Align.center), img_stove3.getY(Align.center), Align.center)
                        .show();
                game.setUserData("img_fire3", img_fire3);
                Game.scaleAnimation(img_fire3);
                // The pan is turned -60 degrees about (249, 282). The marshmallow layer added next
                // is a child placed at that same origin point, so it turns with the pan and stays
                // centred on the pivot.
                final Button btn_pan3 = game.getButton(R.images.pan)
                        .setOrigin(249, 282)
                        .setRotation(-60)
                        .setPosition(5, 50)
                        .show();
                // Needed for the -60 degree rotation to apply when the pan and its child layers
                // are drawn.
                btn_pan3.setTransform(true);
                game.setUserData("btn_pan3", btn_pan3);
                // Starts fully transparent. It is passed to dumpAnimation below as the in-pan
                // image, together with the pan.
                final Image img_marshmallow_in_pan3 = game.getImage(R.images.marshmallow_in_pan)
                        .touchOff()
                        .setPosition(btn_pan3.getOriginX(), btn_pan3.getOriginY(), Align.center)
                        .setAlpha(0)
                        .show(btn_pan3);
                game.setUserData("img_marshmallow_in_pan3", img_marshmallow_in_pan3);
                final Image img_marshmallow3 = game.getImage(R.images.marshmallow_pack)
                        .setOrigin(Align.center)
                        .show();
                // Same pattern as step 1: fly in to (771, 367), drag onto the pan, then arc to
                // (476, 494) and wait for the scissors click.
                Game.fromRightParabolaInStageAnimation(img_marshmallow3, new Vector2(771, 367), new Runnable() {
                    @Override
                    public void run() {
                        Game.addMoveListener(img_marshmallow3, btn_pan3, new Runnable() {
                            @Override
                            public void run() {
                                Game.clearMove(img_marshmallow3);
                                Game.playStar(img_marshmallow3);
                                img_marshmallow3.addAction(Actions.sequence(
                                        Vctions.parabolaToAligned(476, 494, Align.center, .4f),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                final Image img_scissors3 = game.getImage(R.images.scissors_1)
                                                        .show(game.getStage());
                                                // Unlike step 1's scissors, these get no rotation or
                                                // centred origin, and they enter to (382, 550).
                                                Game.fromLeftInStageAnimation(img_scissors3, new Vector2(382, 550), new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        img_scissors3.addListener(new ClickListener() {
                                                            @Override
                                                            public void clicked(InputEvent event, float x, float y) {
                                                                game.playSound(R.music.hair_cutting_with_scissors1);
                                                                img_scissors3.clearListeners();
                                                                img_scissors3.setDrawable(game.getDrawable(R.images.scissors_2));
                                                                img_marshmallow3.setDrawable(game.getDrawable(R.images.marshmallow_pack_cut));
                                                                Game.playStar(img_scissors3);
                                                                Game.inStageToLeftAnimation(img_scissors3, new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        // The looping pour sound is scheduled 0.8 seconds
                                                                        // after the pour begins. The completion Runnable
                                                                        // given to dumpAnimation stops it again.
                                                                        img_marshmallow3.addAction(Actions.delay(.8f, Actions.run(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                game.playSoundLoop(R.music.Flour_Sound);
                                                                            }
                                                                        })));
                                                                        // dumpAnimation gets the pack, the in-pan layer, the
                                                                        // pan, null, 0.3, 4, a pool of falling pieces and a
                                                                        // completion Runnable. The pool makes each piece a
                                                                        // marshmallow image at 0.8 rate, turned by a random
                                                                        // angle up to 180 degrees and centred at (389, 548).
                                                                        Game.dumpAnimation(img_marshmallow3, img_marshmallow_in_pan3, btn_pan3,
                                                                                null, .3f, 4, new Pool<Object>() {
                                                                                    @Override
                                                                                    protected Object newObject() {
                                                                                        return game.getImage(R.images.marshmallow)
                                                                                                .setRate(.8f)
                                                                                                .setOrigin(Align.center)
                                                                                                .setRotation(MathUtils.random(180f))
                                                                                                .setPosition(389, 548, Align.center)
                                                                                                .getActor();
                                                                                    }
                                                                                }, new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        game.stopSound(R.music.Flour_Sound);
                                                                                        Game.playWowSound();
                                                                                        // Step 4 starts only after the empty pack has left
                                                                                        // to the right, so the next step's root clear never
                                                                                        // cuts this exit short.
                                                                                        Game.inStageToRightAnimation(img_marshmallow3, new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                playStep(4);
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
            // Step 4 restores the stove scene from step 3's saved actors: stove, fire, then pan,
            // in drawing order. The marshmallow layer goes back inside the pan. The oil bottle is
            // then dragged to the pan and poured.
            case 4: {
                Image img_stove4 = (Image) game.getUserData("img_stove3");
                addActor(img_stove4);
                Image img_fire4 = (Image) game.getUserData("img_fire3");
                addActor(img_fire4);
                final Button btn_pan4 = (Button) game.getUserData("btn_pan3");
                addActor(btn_pan4);
                Image img_marshmallow_in_pan4 = (Image) game.getUserData("img_marshmallow_in_pan3");
                // Adding the layer again makes it the last child of the pan at this point. The oil
                // layer created next is added after it, so the oil draws above the marshmallow.
                btn_pan4.addActor(img_marshmallow_in_pan4);
                // The oil layer starts at scale 0 on the pan's pivot. It is saved so step 5 can
                // remove it once stirring starts.
                final Image img_oil_in_pan4 = game.getImage(R.images.oil)
                        .setOrigin(Align.center)
                        .touchOff()
                        .setPosition(btn_pan4.getOriginX(), btn_pan4.getOriginY(), Align.center)
                        .setScale(0)
                        .show(btn_pan4);
                game.setUserData("img_oil_in_pan4", img_oil_in_pan4);
                // The bottle is built and flown in only after scaleAnimation2 on the pan calls
                // back.
                Game.scaleAnimation2(btn_pan4, new Runnable() {
                    @Override
                    public void run() {
                        // The cap is a child centred on the bottle's top edge, so it travels and
                        // turns with the bottle until it is removed just before pouring.
                        final Button btn_oil4 = game.getButton(R.images.oil_bottle)
                                .setOrigin(Align.center)
                                .show(game.getStage());
                        // Transform is switched on so that scaling or rotating the bottle also
                        // applies to the cap inside it.
                        btn_oil4.setTransform(true);
                        final Image img_oil_cap4 = game.getImage(R.images.oil_bottle_cap)
                                .touchOff()
                                .setPosition(btn_oil4.getWidth() / 2f, btn_oil4.getHeight(), Align.center)
                                .show(btn_oil4);
                        Game.fromRightParabolaInStageAnimation(btn_oil4, new Vector2(749, 372), new Runnable() {
                            @Override
                            public void run() {
                                Game.addMoveListener(btn_oil4, btn_pan4, new Runnable() {
                                    @Override
                                    public void run() {
                                        Game.clearMove(btn_oil4);
                                        Game.playStar(btn_oil4);
                                        btn_oil4.addAction(Actions.sequence(
                                                Vctions.parabolaToAligned(476, 494, Align.center, .4f),
                                                Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        img_oil_cap4.remove();
                                                        btn_oil4.addAction(Actions.delay(.8f, Actions.run(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                game.playSoundLoop(R.music.water_drip_single);
                                                            }
                                                        })));
                                                        // This pour passes 0.01 where step 3 passed 0.3,
                                                        // with the same count of 4. Each drop from the pool
                                                        // is an oil-drop image at 0.4 rate centred at (392,
                                                        // 540).
                                                        Game.dumpAnimation(btn_oil4, img_oil_in_pan4, btn_pan4,
                                                                null, .01f, 4, new Pool<Object>() {
                                                                    @Override
                                                                    protected Object newObject() {
                                                                        return game.getImage(R.images.oil_drop)
                                                                                .setRate(.4f)
                                                                                .setPosition(392, 540, Align.center)
                                                                                .getActor();
                                                                    }
                                                                }, new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        game.stopSound(R.music.water_drip_single);
                                                                        Game.playWowSound();
                                                                        Game.inStageToRightAnimation(btn_oil4, new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                playStep(5);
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
            // Step 5 is the first stirring step. The player drags the spoon over the stove area;
            // each counted drag tick turns the pan's contents by one degree, and every 60 ticks
            // the contents swap to the next mix image until all 11 have been shown.
            case 5: {
                Image img_stove5 = (Image) game.getUserData("img_stove3");
                addActor(img_stove5);
                addActor((Image) game.getUserData("img_fire3"));
                addActor((Button) game.getUserData("btn_pan3"));
                final Image img_marshmallow_in_pan5 = (Image) game.getUserData("img_marshmallow_in_pan3");
                // A centred origin makes rotateBy in the drag handler spin the layer about its
                // middle rather than its bottom-left corner.
                img_marshmallow_in_pan5.setOrigin(Align.center);
                final Image img_oil_in_pan5 = (Image) game.getUserData("img_oil_in_pan4");
                // The spoon is a checkbox so its checked state can pick between the two spoon
                // images. The handlers below set it checked while held and unchecked on release.
                final CheckBox che_spoon5 = game.getCheckBox(R.images.mixer_spoon, R.images.mixer_spoon_1)
                        .setPosition(img_stove5.getX(Align.center), img_stove5.getY(Align.center), Align.center)
                        .show();

                // The bar is centred horizontally, with its bottom resting on the stove's top
                // edge.
                final VProgressBar progress5 = game.getProgressBar(R.images.bar_4, R.images.bar_1_7361)
                        .setPosition(getWidth() / 2, img_stove5.getTop(), Align.bottom).show(game.getStage());
                // Both counters are shared fields, so each interactive step must reset them.
                // Without this, progress from an earlier step would carry over and the first
                // frames would fire at once.
                number = 0;
                ticks = 0;
                // Where the spoon flies in to and where it snaps back to on every release.
                final Vector2 startPoint = new Vector2(741, 334);
                Game.fromRightInStageAnimation(che_spoon5, startPoint, new Runnable() {
                    @Override
                    public void run() {
                        // Attached only after the spoon has arrived, so it can't be dragged while
                        // still flying in.
                        che_spoon5.addListener(new InputListener() {
                            private float startX, startY;
                            // Eleven frames indexed by number from 0 to 10. number reaches 11 only
                            // after its last lookup, so the index stays in range.
                            private String[] mixNames = {R.images.mix_1, R.images.mix_2, R.images.mix_3, R.images.mix_4, R.images.mix_3,
                                    R.images.mix_4, R.images.mix_3, R.images.mix_4, R.images.mix_3, R.images.mix_4, R.images.mix_5};

                            @Override
                            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                startX = x;
                                startY = y;
                                che_spoon5.setChecked(true);
                                game.playSoundLoop(R.music.SLIME2);
                                return true;
                            }

                            @Override
                            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                                che_spoon5.setChecked(true);
                                // x and y are local to the spoon, which moves on each event, so
                                // their offset from the grab point is the pointer's movement since
                                // the last event. Moving by that offset keeps the grab point under
                                // the finger.
                                che_spoon5.moveBy(x - startX, y - startY);
                                limit(che_spoon5, img_stove5, x, y);
                            }


                            // Clamps the spoon to the target's box, then counts a stirring tick.
                            // The left edge may not pass the target's left edge, and the right
                            // edge may overshoot the target's right by up to 100 pixels. The
                            // bottom stays at least 20 pixels above the target's bottom, and the
                            // top no higher than the target's top. Clamping and counting happen on
                            // each drag event, whether the spoon actually moved or not.
                            private void limit(Actor actor, Actor target, float x, float y) {
                                if (actor.getRight() - 100 > target.getRight()) actor.setX(target.getRight() + 100, Align.right);
                                else if (actor.getX() < target.getX()) actor.setX(target.getX());
                                if (actor.getY() < target.getY() + 20) actor.setY(target.getY() + 20);
                                else if (actor.getTop() > target.getTop()) actor.setY(target.getTop(), Align.top);

                                // On desktop MathUtils.random(6) returns 0 to 6, so about one drag
                                // event in seven counts; on other platforms every event counts. In
                                // both branches a star burst fires on about one counted tick in
                                // eleven, since random(10) returns 0 to 10.
                                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                                    if (MathUtils.random(6) == 0) {
                                        img_marshmallow_in_pan5.rotateBy(1);
                                        ticks++;
                                        if (MathUtils.random(10) == 0)
                                            Game.playStar4(progress5.getX() + progress5.getWidth() * progress5.getValue(), progress5.getY(Align.center));
                                    }
                                } else {
                                    img_marshmallow_in_pan5.rotateBy(1);
                                    ticks++;
                                    if (MathUtils.random(10) == 0)
                                        Game.playStar4(progress5.getX() + progress5.getWidth() * progress5.getValue(), progress5.getY(Align.center));
                                }
                                // The same tick count drives the bar and the frame swaps below, so
                                // at 330 ticks the bar reads 0.5 and five frames have been shown.
                                progress5.setValue(ticks / 660f);

                                // One mix frame per 60 degrees of rotation, and the test is
                                // strict. The swaps fall on tick 61, 121, and so on up to 661,
                                // so the eleventh frame shows at 661 ticks and the bar then reads
                                // just over 1.0.
                                if (ticks > (number + 1) * 60) {
                                    // After the first swap the oil layer has no parent, so later
                                    // remove calls return false and change nothing.
                                    img_oil_in_pan5.remove();
                                    img_marshmallow_in_pan5.setDrawable(game.getDrawable(mixNames[number]));
                                    // Clearing actions first stops an unfinished bounce from
                                    // stacking with the new one. The bounce grows to 1.05 and
                                    // returns to 1 in 0.05 seconds each way.
                                    img_marshmallow_in_pan5.clearActions();
                                    img_marshmallow_in_pan5.addAction(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, .05f), Actions.scaleTo(1, 1, .05f)));
                                    number++;
                                    // At the eleventh swap the sound stops, the mix is squared
                                    // back to 0 degrees, the spoon loses its listener, and its
                                    // live touch is cancelled so the stage stops routing this drag
                                    // to it. The spoon then arcs out, and a next button leading to
                                    // step 6 takes its place.
                                    if (number >= 11) {
                                        game.stopSound(R.music.SLIME2);
                                        img_marshmallow_in_pan5.setRotation(0);
                                        che_spoon5.clearListeners();
                                        game.getStage().cancelTouchFocus();
                                        Game.inStageParabolaToRightAnimation(che_spoon5, new Runnable() {
                                            @Override
                                            public void run() {
                                                progress5.remove();
                                                // The next button gets its click listener only after
                                                // reaching (876, 533), so it can't be clicked while
                                                // flying in. The bar is removed first so it doesn't
                                                // linger under the button.
                                                final Image img_next = game.getImage(R.images.next_button)
                                                        .setRate(.8f)
                                                        .addClicAction()
                                                        .show(game.getStage());
                                                Game.fromRightInStageAnimation(img_next, new Vector2(876, 533), new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        img_next.addListener(new ClickListener() {
                                                            @Override
                                                            public void clicked(InputEvent event, float x, float y) {
                                                                playStep(6);
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        });
                                        Game.playStar2();
                                        Game.playWowSound();
                                    }
                                }
                            }

                            @Override
                            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                                game.stopSound(R.music.SLIME2);
                                che_spoon5.setChecked(false);
                                che_spoon5.setPosition(startPoint.x, startPoint.y, Align.center);
                            }
                        });
                    }
                });
            }
            break;
            // Step 6 starts the slime bowl. The mix picture is a button nested in the bowl, and
            // sugar is dragged over and dusted onto it. The bowl and the mix are saved for steps 7
            // to 11, which add their own layers to them.
            case 6: {
                Button btn_bowl6 = game.getButton(R.images.bowl_7415)
                        .setPosition(224, 332, Align.center)
                        .setOrigin(Align.center)
                        .show();
                btn_bowl6.setTransform(true);
                game.setUserData("btn_bowl6", btn_bowl6);
                // The mix sits 10 pixels left of the bowl's centre at 1.1 rate, in the bowl's
                // coordinates. Its transform is switched on so step 8 can rotate it.
                Button btn_mix6 = game.getButton(R.images.mix_5)
                        .setRate(1.1f)
                        .setPosition(btn_bowl6.getWidth() / 2f - 10, btn_bowl6.getHeight() / 2f, Align.center)
                        .show(btn_bowl6);
                btn_mix6.setTransform(true);
                game.setUserData("btn_mix6", btn_mix6);
                final Image img_sugar6 = game.getImage(R.images.sugar).setOrigin(Align.center).show();
                // The sugar layer is a child of the mix, placed 40 pixels up and right of the
                // point given by half the bowl's size. It starts at scale 0 and grows in later.
                final Image img_sugar_inbowl6 = game.getImage(R.images.sugar_powder_in_bowl)
                        .setOrigin(Align.center)
                        .setPosition(btn_bowl6.getWidth() / 2f + 40, btn_bowl6.getHeight() / 2f + 40, Align.center)
                        .setScale(0)
                        .show(btn_mix6);
                // Same pattern as earlier steps: fly in to (728, 345), drag onto the bowl, then
                // arc to (376, 494).
                Game.fromRightParabolaInStageAnimation(img_sugar6, new Vector2(728, 345), new Runnable() {
                    @Override
                    public void run() {
                        Game.addMoveListener(img_sugar6, btn_bowl6, new Runnable() {
                            @Override
                            public void run() {
                                Game.clearMove(img_sugar6);
                                Game.playStar(img_sugar6);
                                img_sugar6.addAction(Actions.sequence(
                                        Vctions.parabolaToAligned(376, 494, Align.center, .4f),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                // After landing, the bag switches to its open image
                                                // and tilts to 45 degrees over 0.5 seconds before
                                                // any sugar falls.
                                                img_sugar6.setDrawable(game.getDrawable(R.images.sugar_open));
                                                img_sugar6.addAction(Actions.sequence(
                                                        Actions.rotateTo(45, .5f),
                                                        Actions.run(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Timeline from the end of the tilt: the pour sound
                                                                // starts at 0.8 seconds, a dusting burst fires every
                                                                // 0.03 seconds, the sugar layer grows from 0 to full
                                                                // size between 0.8 and 3.8 seconds, and at 3 seconds
                                                                // the outer sequence's last Runnable stops the sound
                                                                // and clears the bag's actions.
                                                                img_sugar6.addAction(Actions.delay(.8f, Actions.run(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        game.playSoundLoop(R.music.Flour_Sound);
                                                                    }
                                                                })));
                                                                img_sugar6.addAction(Actions.forever(Actions.sequence(
                                                                        Actions.delay(.03f),
                                                                        Actions.run(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                // Each burst runs from a point 10 pixels left of and
                                                                                // 120 above the bag's corner toward the bowl's
                                                                                // position plus the sugar layer's centre. Both
                                                                                // points are read on every tick, so they follow the
                                                                                // bag and bowl if either moves.
                                                                                Game.playDusting(new Pool<Object>() {
                                                                                            @Override
                                                                                            protected Object newObject() {
                                                                                                return game.getImage(R.sprite.star_01)
                                                                                                        .setRate(.1f)
                                                                                                        .getActor();
                                                                                            }
                                                                                        }, img_sugar6.getX() - 10, img_sugar6.getY() + 120,
                                                                                        btn_bowl6.getX() + img_sugar_inbowl6.getX(Align.center),
                                                                                        btn_bowl6.getY() + img_sugar_inbowl6.getY(Align.center));
                                                                            }
                                                                        })
                                                                )));
                                                                // The sugar layer is its own actor, so clearing the
                                                                // bag's actions at 3 seconds does not stop its
                                                                // growth, which runs on until 3.8 seconds.
                                                                img_sugar_inbowl6.addAction(Actions.sequence(Actions.delay(.8f),
                                                                        Actions.scaleTo(1, 1, 3)));
                                                            }
                                                        }),
                                                        Actions.delay(3),
                                                        Actions.run(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                game.stopSound(R.music.Flour_Sound);
                                                                Game.playWowSound();
                                                                // clearActions is what ends the forever dusting
                                                                // loop; without it the bag would keep dusting while
                                                                // it slides away.
                                                                img_sugar6.clearActions();
                                                                Game.inStageToRightAnimation(img_sugar6, new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        playStep(7);
                                                                    }
                                                                });
                                                            }
                                                        })
                                                ));

                                            }
                                        })));
                            }
                        });
                    }
                });
            }
            break;
            // Step 7 repeats step 6 with corn powder, reusing the saved bowl and mix. Its layer is
            // a child of the mix, 30 pixels down and left of the point given by half the bowl's
            // size. Unlike the sugar, this bag keeps its closed image when tilted.
            case 7: {
                Button btn_bowl7 = (Button) game.getUserData("btn_bowl6");
                addActor(btn_bowl7);
                Button btn_mix7 = (Button) game.getUserData("btn_mix6");
                // The centred origin makes the later 45-degree tilt turn the bag about its middle.
                final Image img_corn7 = game.getImage(R.images.corn_powder).setOrigin(Align.center).show();
                final Image img_corn_inbowl7 = game.getImage(R.images.corn_powder_in_bowl)
                        .setOrigin(Align.center)
                        .setPosition(btn_bowl7.getWidth() / 2f - 30, btn_bowl7.getHeight() / 2f - 30, Align.center)
                        .setScale(0)
                        .show(btn_mix7);
                Game.fromRightParabolaInStageAnimation(img_corn7, new Vector2(728, 345), new Runnable() {
                    @Override
                    public void run() {
                        Game.addMoveListener(img_corn7, btn_bowl7, new Runnable() {
                            @Override
                            public void run() {
                                Game.clearMove(img_corn7);
                                Game.playStar(img_corn7);
                                img_corn7.addAction(Actions.sequence(
                                        Vctions.parabolaToAligned(376, 494, Align.center, .4f),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                img_corn7.addAction(Actions.sequence(
                                                        Actions.rotateTo(45, .5f),
                                                        Actions.run(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                img_corn7.addAction(Actions.delay(.8f, Actions.run(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        game.playSoundLoop(R.music.Flour_Sound);
                                                                    }
                                                                })));
                                                                img_corn7.addAction(Actions.forever(Actions.sequence(
                                                                        Actions.delay(.03f),
                                                                        Actions.run(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            // Here the dust source is the fixed point (314, 518)
                                                                                            // rather than a point read from the bag each tick.
                                                                                            Game.playDusting(new Pool<Object>() {
                                                                                                        @Override
                                                                                                        protected Object newObject() {
                                                                                                            return game.getImage(R.sprite.star_01)
                                                                                                                    .setRate(.1f)
                                                                                                                    .getActor();
                                                                                                        }
                                                                                                    }, 314, 518,
                                                                                                    btn_bowl7.getX() + img_corn_inbowl7.getX(Align.center),
                                                                                                    btn_bowl7.getY() + img_corn_inbowl7.getY(Align.center));

                                                                                        }
                                                                                    })
                                                                )));
                                                                img_corn_inbowl7.addAction(Actions.sequence(Actions.delay(.8f),
                                                                        Actions.scaleTo(1, 1, 3)));
                                                            }
                                                        }),
                                                        Actions.delay(3),
                                                        Actions.run(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                game.stopSound(R.music.Flour_Sound);
                                                                Game.playWowSound();
                                                                // As in step 6, clearing the bag's actions is what
                                                                // ends the forever dusting loop before it slides
                                                                // out.
                                                                img_corn7.clearActions();
                                                                Game.inStageToRightAnimation(img_corn7, new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        playStep(8);
                                                                    }
                                                                });
                                                            }
                                                        })
                                                ));

                                            }
                                        })));
                            }
                        });
                    }
                });

            }
            break;
            // Step 8 stirs the bowl's contents like step 5. Here the mix button itself rotates and
            // changes image, and the spoon is clamped to the bowl instead of the stove.
            case 8: {
                Button btn_bowl8 = (Button) game.getUserData("btn_bowl6");
                addActor(btn_bowl8);
                final Button btn_mix8 = (Button) game.getUserData("btn_mix6");
                // Rotating about the centre keeps the mix in place in the bowl; its transform was
                // switched on in step 6.
                btn_mix8.setOrigin(Align.center);
                // No position is set here; the spoon arrives through fromRightInStageAnimation at
                // startPoint.
                final CheckBox che_spoon8 = game.getCheckBox(R.images.mixer_spoon, R.images.mixer_spoon_1)
                        .show();

                final VProgressBar progress8 = game.getProgressBar(R.images.bar_4, R.images.bar_1_7361)
                        .setPosition(getWidth() / 2, btn_bowl8.getTop(), Align.bottom).show(game.getStage());
                // Reset for the same reason as in step 5, since both counters are shared with
                // every stirring and stretching step.
                number = 0;
                ticks = 0;
                final Vector2 startPoint = new Vector2(741, 334);
                Game.fromRightInStageAnimation(che_spoon8, startPoint, new Runnable() {
                    @Override
                    public void run() {
                        che_spoon8.addListener(new InputListener() {
                            private float startX, startY;
                            private String[] mixNames = {
                                    R.images.marshmallow_mix_1,
                                    R.images.marshmallow_mix_2,
                                    R.images.marshmallow_mix_3,
                                    R.images.marshmallow_mix_4,
                                    R.images.marshmallow_mix_3,
                                    R.images.marshmallow_mix_4,
                                    R.images.marshmallow_mix_3,
                                    R.images.marshmallow_mix_4,
                                    R.images.marshmallow_mix_3,
                                    R.images.marshmallow_mix_4,
                                    R.images.marshmallow_mix_5
                            };

                            @Override
                            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                startX = x;
                                startY = y;
                                che_spoon8.setChecked(true);
                                game.playSoundLoop(R.music.SLIME2);
                                return true;
                            }

                            @Override
                            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                                che_spoon8.setChecked(true);
                                che_spoon8.moveBy(x - startX, y - startY);
                                limit(che_spoon8, btn_bowl8, x, y);
                            }

                            private void limit(Actor actor, Actor target, float x, float y) {
                                if (actor.getRight() - 100 > target.getRight()) actor.setX(target.getRight() + 100, Align.right);
                                else if (actor.getX() < target.getX()) actor.setX(target.getX());
                                if (actor.getY() < target.getY() + 20) actor.setY(target.getY() + 20);
                                else if (actor.getTop() > target.getTop()) actor.setY(target.getTop(), Align.top);

                                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                                    if (MathUtils.random(6) == 0) {
                                        btn_mix8.rotateBy(1);
                                        ticks++;
                                        if (MathUtils.random(10) == 0)
                                            Game.playStar4(progress8.getX() + progress8.getWidth() * progress8.getValue(), progress8.getY(Align.center));
                                    }
                                } else {
                                    btn_mix8.rotateBy(1);
                                    ticks++;
                                    if (MathUtils.random(10) == 0)
                                        Game.playStar4(progress8.getX() + progress8.getWidth() * progress8.getValue(), progress8.getY(Align.center));
                                }
                                progress8.setValue(ticks / 660f);

                                if (ticks > (number + 1) * 60) {
                                    // Clearing the mix's children removes the sugar and corn
                                    // layers added in steps 6 and 7. Setting the style's up
                                    // drawable changes what the button itself draws, so from the
                                    // first swap only the stirred frame is seen.
                                    btn_mix8.clearChildren();
                                    btn_mix8.getStyle().up = game.getDrawable(mixNames[number]);
                                    btn_mix8.clearActions();
                                    btn_mix8.addAction(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, .05f), Actions.scaleTo(1, 1, .05f)));
                                    number++;
                                    // Unlike steps 5 and 11, step 8 goes straight to step 9 once
                                    // the spoon has left, with no next button. It also calls
                                    // showFullAdAndBanner with GAME_PASS and 1.
                                    if (number >= 11) {
                                        game.stopSound(R.music.SLIME2);
                                        btn_mix8.setRotation(0);
                                        che_spoon8.clearListeners();
                                        game.getStage().cancelTouchFocus();
                                        Game.inStageParabolaToRightAnimation(che_spoon8, new Runnable() {
                                            @Override
                                            public void run() {
                                                progress8.remove();
                                                playStep(9);
                                            }
                                        });
                                        Game.playStar2();
                                        showFullAdAndBanner(Game.GAME_PASS, 1);
                                        Game.playWowSound();
                                    }
                                }
                            }

                            @Override
                            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                                // Same release handling as step 5: the spoon returns to its start
                                // and the counters are kept for the next press.
                                che_spoon8.setChecked(false);
                                che_spoon8.setPosition(startPoint.x, startPoint.y, Align.center);
                                game.stopSound(R.music.SLIME2);
                            }
                        });
                    }
                });
            }
            break;
            case 9: {
                // Step 9 shows the bowl and a five-bottle palette on the right edge, 30 pixels
                // above mid-height. Picking a bottle saves its id and moves on to step 10.
                Button btn_bowl9 = (Button) game.getUserData("btn_bowl6");
                addActor(btn_bowl9);
                // A palette of five colour bottles; the chosen index is handed back in onItemClicked.
                final ItemBar grp_colors9 = game.getUI(new ItemBar(.5f, 150, Array.with(R.images.color_bottle_1, R.images.color_bottle_2, R.images.color_bottle_3,
                        R.images.color_bottle_4, R.images.color_bottle_5)))
                        .setPosition(getWidth() - 5, getHeight() / 2f + 30, Align.right)
                        .setOrigin(Align.center)
                        .show();
                grp_colors9.setListener(new MListener() {
                    @Override
                    public void onItemClicked(int id) {
                        Game.playClickSound();
                        // Steps 10 to 13 add 1 to this id when building file paths. For example,
                        // an id of 2 makes step 10 load images/color-bottle-3.png.
                        game.setUserData("colorid", id);
                        grp_colors9.remove();
                        playStep(10);
                    }
                });
            }
            break;
            case 10: {
                // Step 10 pours the chosen colour into the bowl. The bottle, its cap and its drop
                // image are loaded by path from the saved id. The colour layer is a child of the
                // bowl at its centre; it starts at scale 0 and is saved for step 11.
                Button btn_bowl10 = (Button) game.getUserData("btn_bowl6");
                addActor(btn_bowl10);
                // colorid must already have been saved by step 9; the cast unboxes the stored
                // value to an int.
                final int id = (int) game.getUserData("colorid");

                final Button btn_colorbottle10 = game.getButton("images/color-bottle-" + (id + 1) + ".png")
                        .setOrigin(Align.center)
                        .show(game.getStage());
                btn_colorbottle10.setTransform(true);
                // The cap is a child whose top lines up with the bottle's top edge. It is removed
                // when pouring starts.
                final Image img_colorbottle10_cap = game.getImage("images/color-bottle-" + (id + 1) + "-cap.png")
                        .touchOff()
                        .setPosition(btn_colorbottle10.getWidth() / 2f, btn_colorbottle10.getHeight(), Align.top)
                        .show(btn_colorbottle10);

                final Image img_color_in_bowl10 = game.getImage("images/color" + (id + 1) + ".png")
                        .setOrigin(Align.center)
                        .touchOff()
                        .setPosition(btn_bowl10.getWidth() / 2f, btn_bowl10.getHeight() / 2f, Align.center)
                        .setScale(0)
                        .show(btn_bowl10);

                game.setUserData("img_color_in_bowl10", img_color_in_bowl10);

                // Same pattern as the oil in step 4: fly in to (749, 372), drag onto the bowl,
                // then arc to (335, 529) before pouring.
                Game.fromRightParabolaInStageAnimation(btn_colorbottle10, new Vector2(749, 372), new Runnable() {
                    @Override
                    public void run() {
                        Game.addMoveListener(btn_colorbottle10, btn_bowl10, new Runnable() {
                            @Override
                            public void run() {
                                Game.clearMove(btn_colorbottle10);
                                Game.playStar(btn_colorbottle10);
                                btn_colorbottle10.addAction(Actions.sequence(
                                        Vctions.parabolaToAligned(335, 529, Align.center, .4f),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                img_colorbottle10_cap.remove();
                                                btn_colorbottle10.addAction(Actions.delay(.8f,
                                                        Actions.run(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                game.playSoundLoop(R.music.dry_water_drops2);
                                                            }
                                                        })));
                                                // The pour passes 0.1 and a count of 4. Each drop
                                                // uses the chosen colour's own drop image, centred
                                                // at (294, 583).
                                                Game.dumpAnimation(btn_colorbottle10, img_color_in_bowl10, btn_bowl10,
                                                        null, .1f, 4, new Pool<Object>() {
                                                            @Override
                                                            protected Object newObject() {
                                                                return game.getImage("images/color-bottle-" + (id + 1) + "-drop.png")
                                                                        .setPosition(294, 583, Align.center)
                                                                        .getActor();
                                                            }
                                                        }, new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                game.stopSound(R.music.dry_water_drops2);
                                                                Game.playWowSound();
                                                                Game.inStageToRightAnimation(btn_colorbottle10, new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        playStep(11);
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
            // Step 11 stirs the coloured mix with the same clamping and counting as step 8. Its
            // frames come from paths built from the colour id and the numbers in mixNamesNumber.
            case 11: {
                Button btn_bowl11 = (Button) game.getUserData("btn_bowl6");
                addActor(btn_bowl11);
                Button btn_mix11 = (Button) game.getUserData("btn_mix6");
                final Image img_color_in_bowl11 = (Image) game.getUserData("img_color_in_bowl10");
                final int id11 = (int) game.getUserData("colorid");
                final CheckBox che_spoon11 = game.getCheckBox(R.images.mixer_spoon, R.images.mixer_spoon_1)
                        .show();

                final VProgressBar progress11 = game.getProgressBar(R.images.bar_4, R.images.bar_1_7361)
                        .setPosition(getWidth() / 2, btn_bowl11.getTop(), Align.bottom).show(game.getStage());
                number = 0;
                ticks = 0;
                final Vector2 startPoint = new Vector2(741, 334);
                Game.fromRightInStageAnimation(che_spoon11, startPoint, new Runnable() {
                    @Override
                    public void run() {
                        che_spoon11.addListener(new InputListener() {
                            private float startX, startY;
                            // Frame numbers by swap: 1 to 4, then 3 and 4 alternating, ending on
                            // 5. With an id of 0, the first swap loads images/color-1mix-1.png and
                            // the eleventh images/color-1mix-5.png.
                            private int[] mixNamesNumber = {1, 2, 3, 4, 3, 4, 3, 4, 3, 4, 5};

                            @Override
                            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                startX = x;
                                startY = y;
                                che_spoon11.setChecked(true);
                                game.playSoundLoop(R.music.SLIME2);
                                return true;
                            }

                            @Override
                            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                                che_spoon11.setChecked(true);
                                che_spoon11.moveBy(x - startX, y - startY);
                                limit(che_spoon11, btn_bowl11, x, y);
                            }

                            private void limit(Actor actor, Actor target, float x, float y) {
                                if (actor.getRight() - 100 > target.getRight()) actor.setX(target.getRight() + 100, Align.right);
                                else if (actor.getX() < target.getX()) actor.setX(target.getX());
                                if (actor.getY() < target.getY() + 20) actor.setY(target.getY() + 20);
                                else if (actor.getTop() > target.getTop()) actor.setY(target.getTop(), Align.top);

                                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                                    if (MathUtils.random(6) == 0) {
                                        btn_mix11.rotateBy(1);
                                        ticks++;
                                        if (MathUtils.random(10) == 0)
                                            Game.playStar4(progress11.getX() + progress11.getWidth() * progress11.getValue(), progress11.getY(Align.center));
                                    }
                                } else {
                                    btn_mix11.rotateBy(1);
                                    ticks++;
                                    if (MathUtils.random(10) == 0)
                                        Game.playStar4(progress11.getX() + progress11.getWidth() * progress11.getValue(), progress11.getY(Align.center));
                                }
                                progress11.setValue(ticks / 660f);

                                if (ticks > (number + 1) * 60) {
                                    // The colour layer poured in step 10 is removed at the first
                                    // swap. Later swaps find it already detached, and remove then
                                    // does nothing.
                                    img_color_in_bowl11.remove();
                                    btn_mix11.clearChildren();
                                    btn_mix11.getStyle().up = game.getDrawable("images/color-" + (id11 + 1) + "mix-" + mixNamesNumber[number] + ".png");
                                    btn_mix11.clearActions();
                                    btn_mix11.addAction(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, .05f), Actions.scaleTo(1, 1, .05f)));
                                    number++;
                                    // After the eleventh frame the spoon arcs out and a next
                                    // button leads to step 12, as in step 5.
                                    if (number >= 11) {
                                        game.stopSound(R.music.SLIME2);
                                        Game.playWowSound();
                                        btn_mix11.setRotation(0);
                                        che_spoon11.clearListeners();
                                        game.getStage().cancelTouchFocus();
                                        Game.inStageParabolaToRightAnimation(che_spoon11, new Runnable() {
                                            @Override
                                            public void run() {
                                                progress11.remove();
                                                final Image img_next = game.getImage(R.images.next_button)
                                                        .setRate(.8f)
                                                        .addClicAction()
                                                        .show(game.getStage());
                                                Game.fromRightInStageAnimation(img_next, new Vector2(876, 533), new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        img_next.addListener(new ClickListener() {
                                                            @Override
                                                            public void clicked(InputEvent event, float x, float y) {
                                                                playStep(12);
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
                                che_spoon11.setChecked(false);
                                che_spoon11.setPosition(startPoint.x, startPoint.y, Align.center);
                                game.stopSound(R.music.SLIME2);
                            }
                        });
                    }
                });
            }
            break;
            // Step 12 stretches the coloured slime. The player drags a rolling pin up and down
            // over it, and every 120 counted ticks the slime is stretched wider or taller, eleven
            // times in all.
            case 12: {
                int id12 = (int) game.getUserData("colorid");

                // The slime is a SkewActor loaded by colour id and centred on the stage. touchDown
                // starts its shear actions and touchUp clears them.
                final SkewActor img_poking12 = game.getUI(SkewActor.class, "images/color-" + (id12 + 1) + "-poking.png")
                        .setPosition(getWidth() / 2f, getHeight() / 2f, Align.center)
                        .setOrigin(Align.center)
                        .show();

                final Image img_rolling12 = game.getImage(R.images.rolling_pill)
                        .show();

                // The bar is centred at the top of the stage, hanging 10 pixels below the top
                // edge.
                final VProgressBar progress12 = game.getProgressBar(R.images.bar_4, R.images.bar_1_7361)
                        .setPosition(getWidth() / 2, getHeight() - 10, Align.top).show(game.getStage());

                number = 0;
                ticks = 0;
                // The pin flies in to the stage centre and snaps back there on each release.
                final Vector2 startPoint = new Vector2(getWidth() / 2, getHeight() / 2);
                Game.fromRightInStageAnimation(img_rolling12, startPoint, new Runnable() {
                    @Override
                    public void run() {
                        img_rolling12.addListener(new InputListener() {
                            private float startX, startY;
                            private int[] mixNamesNumber = {1, 2, 3, 4, 3, 4, 3, 4, 3, 4, 5};

                            @Override
                            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                startX = x;
                                startY = y;
                                // Shearing runs only while the pin is pressed; touchUp calls
                                // clearShearActions to end it.
                                img_poking12.addShearActions();
                                game.playSoundLoop(R.music.stretch);
                                return true;
                            }

                            @Override
                            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                                // Only vertical movement is applied, so the pin stays on a
                                // vertical line through its start point.
                                img_rolling12.moveBy(0, y - startY);
                                limit(img_rolling12, img_poking12, x, y);
                            }

                            // Keeps the pin's centre between the slime's bottom and top edges,
                            // then counts a tick. On desktop random(3) returns 0 about one time in
                            // four; elsewhere each drag event counts.
                            private void limit(Actor actor, Actor target, float x, float y) {
                                if (actor.getY(Align.center) < target.getY()) actor.setY(target.getY(), Align.center);
                                else if (actor.getY(Align.center) > target.getTop()) actor.setY(target.getTop(), Align.center);

                                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                                    if (MathUtils.random(3) == 0) {
                                        ticks++;
                                        if (MathUtils.random(10) == 0)
                                            Game.playStar4(progress12.getX() + progress12.getWidth() * progress12.getValue(), progress12.getY(Align.center));
                                    }
                                } else {
                                    ticks++;
                                    if (MathUtils.random(10) == 0)
                                        Game.playStar4(progress12.getX() + progress12.getWidth() * progress12.getValue(), progress12.getY(Align.center));
                                }
                                // With 1321 as the divisor and 120-tick steps, the eleventh
                                // stretch fires at tick 1321, just as the bar reads exactly 1.0.
                                progress12.setValue(ticks / 1321f);

                                // Stretch n sets one axis to 1 + 0.1 × (n + 1) over 0.3 seconds,
                                // then shrinks both axes by 0.05 over 0.1 seconds. So number 0
                                // aims the width at 1.1, number 1 the height at 1.2, and number 10
                                // the width at 2.1.
                                if (ticks > (number + 1) * 120) {
                                    // Clearing first drops an unfinished stretch, so the new
                                    // scaleTo starts from whatever scale the slime has reached.
                                    img_poking12.clearActions();
                                    // stretch alternately in width and in height
                                    if (number % 2 == 0)
                                        img_poking12.addAction(Actions.sequence(
                                                Actions.scaleTo((number + 1) * .1f + 1, img_poking12.getScaleY(), .3f),
                                                Actions.scaleBy(-.05f, -.05f, .1f)));
                                    else
                                        img_poking12.addAction(Actions.sequence(
                                                Actions.scaleTo(img_poking12.getScaleX(), (number + 1) * .1f + 1, .3f),
                                                Actions.scaleBy(-.05f, -.05f, .1f)));
                                    number++;
                                    // On the eleventh stretch the pin loses its listener, its
                                    // touch is cancelled, and once it has arced out, step 13
                                    // starts with no next button.
                                    if (number >= 11) {
                                        game.stopSound(R.music.stretch);
                                        Game.playWowSound();
                                        img_rolling12.clearListeners();
                                        game.getStage().cancelTouchFocus();
                                        Game.inStageParabolaToRightAnimation(img_rolling12, new Runnable() {
                                            @Override
                                            public void run() {
                                                progress12.remove();
                                                playStep(13);
                                            }
                                        });
                                        Game.playStar2();
                                    }
                                }
                            }

                            @Override
                            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                                // Release stops the sound, ends the shear actions and sends the
                                // pin back to the centre. The counters are kept, so stretching
                                // continues on the next press.
                                game.stopSound(R.music.stretch);
                                img_poking12.clearShearActions();
                                img_rolling12.setPosition(startPoint.x, startPoint.y, Align.center);
                            }
                        });
                    }
                });
            }
            break;
            // Step 13 shows the stretched slime and moves a cutter to three spots; each click
            // leaves a cut piece there, saved by playFlourRing. Once all three are cut the slime
            // is removed, the pieces pulse, and a next button leads to step 14.
            case 13: {
                int id13 = (int) game.getUserData("colorid");

                // A plain image this time, drawn already scaled to 1.8 wide by 1.95 tall.
                final Image img_poking13 = game.getImage("images/color-" + (id13 + 1) + "-poking.png")
                        .setScale(1.8f, 1.95f)
                        .setPosition(getWidth() / 2f, getHeight() / 2f, Align.center)
                        .setOrigin(Align.center)
                        .show();

                // The cutter starts with its left edge on the stage's right edge, just outside the
                // stage area, so its first arc brings it in.
                final Image img_cutter = game.getImage(R.images.cutter)
                        .setPosition(getWidth(), getHeight() / 2f, Align.left)
                        .show();
                playFlourRing(id13, img_cutter, Array.with(
                        new Vector2(487, 235),
                        new Vector2(590, 394),
                        new Vector2(365, 369)
                ), new Runnable() {
                    @Override
                    public void run() {

                        img_poking13.remove();
                        Game.inStageParabolaToRightAnimation(img_cutter, new Runnable() {
                            @Override
                            public void run() {
                                // playFlourRing has saved all three pieces by the time this runs.
                                // They are gathered in order 0, 1, 2 and saved as one array for
                                // step 14.
                                final Array<Image> array = new Array<>();
                                array.addAll(
                                        (Image) (game.getUserData("img_colorcut0")),
                                        (Image) (game.getUserData("img_colorcut1")),
                                        (Image) (game.getUserData("img_colorcut2")));

                                game.setUserData("colorcuts13", array);

                                // Piece i waits 0.5 × i seconds, then grows to 1.2 and back over
                                // 0.6 seconds, so the pulses end at 0.6, 1.1 and 1.6 seconds.
                                for (int i = 0; i < 3; i++)
                                    array.get(i).addAction(Actions.sequence(Actions.delay(i * .5f), Actions.scaleTo(1.2f, 1.2f, .3f), Actions.scaleTo(1f, 1f, .3f)));
                                // The next button appears 1.5 seconds later; the delay rides on
                                // the cutter's action list, not on the pieces'.
                                img_cutter.addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        Game.playWowSound();
                                        final Image img_next = game.getImage(R.images.next_button)
                                                .setRate(.8f)
                                                .addClicAction()
                                                .show(game.getStage());
                                        Game.fromRightInStageAnimation(img_next, new Vector2(876, 533), new Runnable() {
                                            @Override
                                            public void run() {
                                                img_next.addListener(new ClickListener() {
                                                    @Override
                                                    public void clicked(InputEvent event, float x, float y) {
                                                        playStep(14);
                                                    }
                                                });
                                            }
                                        });
                                        Game.playStar2();
                                        showFullAdAndBanner(Game.GAME_PASS, 1);
                                    }
                                })));
                            }
                        });
                    }
                });


            }
            break;
            // Step 14 places the three cut pieces onto three cookie backs. The backs slide in from
            // the right one by one, then a tray carrying the pieces arrives, and play14 has the
            // player drag each piece onto a back.
            case 14: {
                // The background goes back to the one used in steps 1 and 2.
                bgList.clear();
                setBackground(R.imagebig.bg_6);

                // Back i starts moving after i × 0.5 seconds, so the backs arrive in turn at x
                // 247, 494 and 749, all at y 228.
                final Array<Vector2> points14 = Array.with(new Vector2(247, 228), new Vector2(494, 228), new Vector2(749, 228));
                // Saved so step 15 can re-add the backs; by then each carries its piece as a
                // child.
                final Array<Button> oreo_backs14 = new Array<>(Button.class);
                for (int i = 0; i < 3; i++) {
                    final Button btn_oreo_back = game.getButton(R.images.oreo_back_1)
                            .setPosition(getWidth(), getHeight() / 2f)
                            .show();
                    oreo_backs14.add(btn_oreo_back);
                    final int index = i;
                    btn_oreo_back.addAction(Actions.sequence(Actions.delay(i * .5f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            Game.fromRightInStageAnimation(btn_oreo_back, points14.get(index));
                        }
                    })));
                }
                game.setUserData("oreo_backs14", oreo_backs14);
                final Button btn_tray12 = game.getButton(R.images.tray)
                        .setPosition(getWidth(), getHeight() / 2f)
                        .show();

                // The pieces were last shown in step 13, and the root has since been cleared. Here
                // each is shrunk to 90 percent of its size and made a child of the tray, centred
                // at x 95, 195 and 295 in the tray's own coordinates.
                Array<Image> colorcuts14 = (Array<Image>) game.getUserData("colorcuts13");
                for (int i = 0; i < 3; i++) {
                    Image image = colorcuts14.get(i);
                    image.setSize(image.getWidth() * .9f, image.getHeight() * .9f);
                    image.setPosition(95 + i * 100, btn_tray12.getHeight() / 2f, Align.center);
                    btn_tray12.addActor(image);
                }

                // The tray waits 1.5 seconds, until the backs have had time to start, then slides
                // in to (707, 441).
                btn_tray12.addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Game.fromRightInStageAnimation(btn_tray12, new Vector2(707, 441), new Runnable() {
                            @Override
                            public void run() {
                                // Once the tray has stopped, each piece's tray-local position is
                                // shifted by the tray's position to give root coordinates, and the
                                // piece is reparented to the root so it stays where it was drawn.
                                // This works only while the tray is neither scaled nor rotated.
                                for (int i = 0; i < 3; i++) {
                                    Image image = colorcuts14.get(i);
                                    image.moveBy(btn_tray12.getX(), btn_tray12.getY());
                                    addActor(image);
                                }


                                // Reversing both arrays makes play14's pops start from index 0:
                                // piece 0 goes onto the back at x 247 first, then piece 1 onto 494
                                // and piece 2 onto 749.
                                colorcuts14.reverse();
                                oreo_backs14.reverse();
                                // Array.with over toArray gives play14 a copy to pop. The stored
                                // "oreo_backs14" array keeps all three backs for step 15.
                                // colorcuts14 itself is popped and ends empty.
                                play14(colorcuts14, Array.with(oreo_backs14.toArray()), new Runnable() {
                                    @Override
                                    public void run() {
                                        Game.inStageToRightAnimation(btn_tray12, new Runnable() {
                                            @Override
                                            public void run() {
                                                playStep(15);
                                                Game.playStar2();
                                                Game.playWowSound();
                                            }
                                        });
                                    }
                                });


                            }
                        });
                    }
                })));
            }
            break;
            case 15: {
                // Step 15 brings back the three backs, now carrying their pieces, and repeats the
                // tray round with three cookie fronts. play14 lays the fronts onto the backs in
                // the same left-to-right order.
                Array<Button> oreo_backs15 = (Array<Button>) game.getUserData("oreo_backs14");
                for (int i = 0; i < oreo_backs15.size; i++) {
                    addActor(oreo_backs15.get(i));
                }

                final Button btn_tray15 = game.getButton(R.images.tray)
                        .setPosition(getWidth(), getHeight() / 2f)
                        .show();
                final Array<Image> oreo_fronts15 = new Array<>();
                for (int i = 0; i < 3; i++) {
                    // Fronts are spaced like step 14's pieces, centred at x 95, 195 and 295 on the
                    // tray.
                    Image image = game.getImage(R.images.oreo_front)
                            .setPosition(95 + i * 100, btn_tray15.getHeight() / 2f, Align.center)
                            .show(btn_tray15);
                    oreo_fronts15.add(image);
                }

                Game.fromRightInStageAnimation(btn_tray15, new Vector2(707, 441), new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < 3; i++) {
                            Image image = oreo_fronts15.get(i);
                            // Same conversion as step 14: tray coordinates plus the tray's
                            // position give root coordinates before the front is reparented.
                            image.moveBy(btn_tray15.getX(), btn_tray15.getY());
                            addActor(image);
                        }

                        oreo_fronts15.reverse();
                        // A fresh copy of the saved backs goes to play14, since play14 pops from
                        // the array it gets; the saved array still holds all three afterwards.
                        play14(oreo_fronts15, Array.with(oreo_backs15.toArray()), new Runnable() {
                            @Override
                            public void run() {
                                Game.inStageToRightAnimation(btn_tray15, new Runnable() {
                                    @Override
                                    public void run() {
                                        Game.playWowSound();

                                        final Image img_next = game.getImage(R.images.next_button)
                                                .setRate(.8f)
                                                .addClicAction()
                                                .show(game.getStage());
                                        Game.fromRightInStageAnimation(img_next, new Vector2(876, 533), new Runnable() {
                                            @Override
                                            public void run() {
                                                img_next.addListener(new ClickListener() {
                                                    @Override
                                                    public void clicked(InputEvent event, float x, float y) {
                                                        // Saves true under its key just before switching to
                                                        // the showing stage.
                                                        game.setUserData("isOreoModel", true);
                                                        game.setStage(StageShowTimeOreo.class);
                                                    }
                                                });
                                            }
                                        });
                                        Game.playStar2();
                                    }
                                });
                            }
                        });
                    }
                });


            }
            break;
        }
    }

    /**
     * Lets the player drag each remaining piece onto its paired back, one at a time, from the end
     * of both arrays. oreo_backs must hold at least as many entries as colorcuts14, since it is
     * popped once per piece.
     */
    private void play14(final Array<Image> colorcuts14, final Array<Button> oreo_backs, final Runnable endRun) {
        // An empty piece array ends the round. With two arrays of three, endRun runs after the
        // third drop.
        if (colorcuts14.size == 0) {
            endRun.run();
            return;
        }

        // The piece's centre is captured now, before any drag, so the hint hand keeps looping
        // between the piece's starting spot and the back even while the piece is moved.
        final Image img_colorcut = colorcuts14.pop();
        final float x = img_colorcut.getX(Align.center);
        final float y = img_colorcut.getY(Align.center);
        final Button btn_oreo_back = oreo_backs.pop();

        // The hand's top-left corner sits on the piece's centre. Its actions are removed only with
        // the hand itself when this piece is dropped.
        final Image img_hand14 = game.getImage(R.images.hand).setRate(.85f).touchOff()
                .setOrigin(Align.center)
                .setPosition(x, y, Align.topLeft)
                .show(game.getStage());
        // hint hand moving back and forth between the piece and its target
        img_hand14.addAction(Actions.forever(Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        img_hand14.toFront();
                    }
                }),
                Actions.moveToAligned(btn_oreo_back.getX(Align.center), btn_oreo_back.getY(Align.center), Align.bottomLeft, .6f),
                Actions.scaleTo(1, -1),
                Actions.moveToAligned(x, y, Align.topLeft, .6f),
                Actions.scaleTo(1, 1)
        )));

        // The callback given to addMoveListener is where a drop on the back continues. The piece
        // glides to the back's centre in 0.3 seconds before it is attached.
        Game.addMoveListener(img_colorcut, btn_oreo_back, new Runnable() {
            @Override
            public void run() {
                Game.clearMove(img_colorcut);
                img_colorcut.addAction(Actions.sequence(
                        Actions.moveToAligned(btn_oreo_back.getX(Align.center), btn_oreo_back.getY(Align.center), Align.center, .3f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Subtracting the back's position turns root coordinates into the
                                // back's local coordinates before the piece becomes its child. The
                                // piece stays put on screen and from then on moves with the back.
                                img_colorcut.moveBy(-btn_oreo_back.getX(), -btn_oreo_back.getY());
                                btn_oreo_back.addActor(img_colorcut);
                                // The hand is removed before recursing, so only one hint hand is
                                // on screen for the next piece.
                                img_hand14.remove();

                                play14(colorcuts14, oreo_backs, endRun);
                            }
                        })));
                Game.playStar(img_colorcut);
            }
        });

    }

    /**
     * Moves the cutter to each remaining point, popping from the end, and waits for a click there
     * before going on; each click leaves a cut piece at the cutter's centre. With step 13's three
     * points it saves img_colorcut0 at (365, 369), img_colorcut1 at (590, 394) and img_colorcut2
     * at (487, 235), then runs endRun.
     */
    private void playFlourRing(final int id13, final Image img_cutter, final Array<Vector2> points, final Runnable endRun) {
        if (points.size == 0) {
            endRun.run();
            return;
        }
        // id is computed before the pop, so with three starting points it runs 0, 1, 2. The
        // formula holds only when the first call gets exactly three points.
        final int id = 3 - points.size;
        final Vector2 vector = points.pop();
        // The cutter pauses half a second, then arcs to the point in 0.6 seconds; its click
        // listener is added only on arrival.
        img_cutter.addAction(Actions.sequence(
                Actions.delay(.5f),
                Vctions.parabolaToAligned(vector.x, vector.y, Align.center, .6f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        img_cutter.addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                game.playSound(R.music.click);
                                // Removing the listener makes each spot accept one click; the next
                                // listener is added only after the cutter reaches the next point.
                                img_cutter.clearListeners();
                                Image image = game.getImage("images/color-" + (id13 + 1) + "-cut.png")
                                        .setOrigin(Align.center)
                                        .setPosition(img_cutter.getX(Align.center), img_cutter.getY(Align.center), Align.center)
                                        .show(game.getStage());
                                game.setUserData("img_colorcut" + id, image);
                                // The new piece is added on top, so the cutter is brought back in
                                // front to stay visible over it.
                                img_cutter.toFront();
                                Game.playStar(img_cutter);
                                // A 0.5-second pause lets the star play before the recursion sends
                                // the cutter on to the next point.
                                img_cutter.addAction(Actions.sequence(
                                        Actions.delay(.5f),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                playFlourRing(id13, img_cutter, points, endRun);
                                            }
                                        })));
                            }
                        });
                    }
                })
        ));


    }

    /**
     * Runs one cookie round of step 2 per call and recurses over the cookies popped from oreos2.
     * The player drags the cookie onto a faint target to open it, clicks to twist it, drags the
     * front into a small bowl, scrapes the cream off with a knife, then drags the back in. Each
     * round pops two points; an empty oreos2 shows a next button to step 3.
     */
    private void playOreo(final Array<Image> oreos2, final Array<Vector2> points, final Image img_bowl_front2) {
        if (oreos2.size == 0) {
            Game.playWowSound();
            final Image img_next = game.getImage(R.images.next_button)
                    .setRate(.8f)
                    .addClicAction()
                    .show(game.getStage());
            // This next button gets its click listener at once, unlike the others in this class,
            // so it responds while still flying in to (848, 211).
            Game.fromRightInStageAnimation(img_next, new Vector2(848, 211));
            img_next.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    playStep(3);
                }
            });
            Game.playStar2();
            return;
        }
        // id counts rounds from 0 and is computed before the pop, assuming oreos2 started with
        // three cookies as step 2 passes. Only round 0 builds the small bowl and its rim.
        final int id = 3 - oreos2.size;
        final Image img_oreo2 = oreos2.pop();
        // Bottom-left position, restored exactly by touchUp when a drag ends before reaching the
        // target.
        final Vector2 startPoint = new Vector2(img_oreo2.getX(), img_oreo2.getY());
        // The target is a half-transparent copy of the cookie at (664, 231). It is hidden until a
        // touch starts and hidden again when the cookie lands or snaps back.
        final Image img_target2 = game.getImage(R.images.oreo_7759)
                .touchOff()
                .setPosition(664, 231, Align.center)
                .setAlpha(.5f)
                .setVisible(false)
                .show();

        // The hand starts centred on the cookie, turned 100 degrees, and ignores touches so drags
        // reach the cookie beneath it.
        final Image img_hand2 = game.getImage(R.images.hand).setRate(.85f).touchOff()
                .setOrigin(Align.center)
                .setPosition(img_oreo2.getX(Align.center), img_oreo2.getY(Align.center), Align.center)
                .setRotation(100)
                .show(game.getStage());

        // The hint loops: reset to 100 degrees, swing so the hand's bottom sits 50 pixels below
        // the target's top while turning to 150 over 0.6 seconds, then glide back over the cookie
        // in 0.6 seconds.
        img_hand2.addAction(Actions.forever(Actions.sequence(
                Actions.rotateTo(100),
                Actions.parallel(
                        Actions.moveToAligned(img_target2.getX(Align.center), img_target2.getTop() - 50, Align.bottom, .6f),
                        Actions.rotateTo(150, .6f)),
                Actions.moveToAligned(img_oreo2.getX(Align.center), img_oreo2.getTop() - 50, Align.bottom, .6f)
        )));

        img_oreo2.addListener(new InputListener() {
            private float startX, startY;
            // Set once the cookie reaches the target, so the following touchUp leaves it there
            // instead of snapping it back.
            private boolean isCancel;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                startX = x;
                startY = y;
                isCancel = false;
                // The cookie is raised so it drags above the other cookies and the rim, and the
                // hand is raised above the cookie.
                img_oreo2.toFront();
                img_target2.setVisible(true);
                img_hand2.toFront();
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                img_oreo2.moveBy(x - startX, y - startY);
                img_target2.setVisible(true);
                // When game.isOverlaps reports the cookie and the target overlapping, the cookie
                // is centred on the target in 0.3 seconds, the hint hand moves to the target and
                // shakes, and the cookie waits for a click.
                if (game.isOverlaps(img_oreo2, img_target2)) {
                    game.playSound(R.music.click_5);
                    isCancel = true;
                    Game.clearMove(img_oreo2);
                    img_hand2.toFront();
                    img_target2.setVisible(false);
                    img_oreo2.addAction(Actions.sequence(
                            Actions.moveToAligned(img_target2.getX(Align.center), img_target2.getY(Align.center), Align.center, .3f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // The cream and the back are created at the cookie's centre
                                    // and sent to the back of the draw order, the back last. They
                                    // end up behind the cookie with the back lowest, while the
                                    // cookie itself now shows only its front.
                                    final Image img_oreo_cream2 = game.getImage(R.images.oreo_cream)
                                            .touchOff()
                                            .setPosition(img_oreo2.getX(Align.center), img_oreo2.getY(Align.center), Align.center)
                                            .show(game.getStage());
                                    img_oreo_cream2.toBack();
                                    final Image img_oreo_back2 = game.getImage(R.images.oreo_back_1)
                                            .setOrigin(Align.center)
                                            .setPosition(img_oreo2.getX(Align.center), img_oreo2.getY(Align.center), Align.center)
                                            .show(game.getStage());
                                    img_oreo_back2.toBack();
                                    img_oreo2.setDrawable(game.getDrawable(R.images.oreo_front));
                                    img_oreo2.addListener(new ClickListener() {
                                        @Override
                                        public void clicked(InputEvent event, float x, float y) {
                                            game.playSound(R.music.cici);
                                            // One click only: the listener is removed, the hand
                                            // hidden, and the front twists to 180 degrees and back
                                            // over a second in total before the bowl appears.
                                            img_oreo2.clearListeners();
                                            img_hand2.setVisible(false);
                                            img_oreo2.addAction(Actions.sequence(
                                                            Actions.rotateTo(180, .5f),
                                                            Actions.rotateTo(0, .5f),
                                                            Actions.run(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // the small bowl is created only for the first cookie and reused afterwards
                                                                    final Button btn_bowlmini_2 = id == 0 ? game.getButton(R.images.bowl_7756)
                                                                            .setRate(.7f)
                                                                            .setOrigin(Align.center)
                                                                            .setPosition(getWidth(), 270, Align.left)
                                                                            .show(game.getStage())
                                                                            :
                                                                            (Button) game.getUserData("btn_bowlmini_2");
                                                                    // Rounds 1 and 2 read the small bowl and its rim
                                                                    // back from user data, so round 0 must save both
                                                                    // before its round goes on.
                                                                    if (id == 0)
                                                                        game.setUserData("btn_bowlmini_2", btn_bowlmini_2);

                                                                    // The rest of the round is wrapped in one Runnable
                                                                    // so it can run after the new bowl slides in to
                                                                    // (758, 510) in round 0, or at once in later rounds.
                                                                    Runnable runnable=new Runnable() {
                                                                        @Override
                                                                        public void run() {

                                                                            final Image img_bowlmini_front2 = (id == 0 ? game.getImage(R.images.bowl_front_7752)
                                                                                    .setRate(.7f)
                                                                                    .touchOff()
                                                                                    .setPosition(btn_bowlmini_2)
                                                                                    .show(game.getStage())
                                                                                    : (Image) game.getUserData("img_bowlmini_front2"));
                                                                            if (id == 0)
                                                                                game.setUserData("img_bowlmini_front2", img_bowlmini_front2);

                                                                            img_hand2.clearActions();
                                                                            img_hand2.setVisible(true);
                                                                            img_hand2.toFront();
                                                                            // The hint hand loops from the cookie to the small
                                                                            // bowl, turning to 330 degrees over 0.7 seconds,
                                                                            // then back over 0.7 seconds; it is raised at each
                                                                            // pass so later actors don't cover it.
                                                                            img_hand2.addAction(Actions.forever(Actions.sequence(
                                                                                    Actions.run(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            img_hand2.toFront();
                                                                                        }
                                                                                    }),
                                                                                    Actions.parallel(
                                                                                            Actions.moveToAligned(btn_bowlmini_2.getX(Align.center), btn_bowlmini_2.getY(Align.center), Align.center, .7f),
                                                                                            Actions.rotateTo(330, .7f)),
                                                                                    Actions.moveToAligned(img_oreo2.getX(Align.center), img_oreo2.getY(Align.center), Align.center, .7f),
                                                                                    Actions.rotateTo(150)
                                                                            )));

                                                                            // addMoveListener is given two callbacks here: the
                                                                            // first plays a star on the cookie, and the second
                                                                            // holds the rest of the round, starting with the
                                                                            // drop into the small bowl.
                                                                            Game.addMoveListener(img_oreo2, btn_bowlmini_2, new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            Game.playStar(img_oreo2);
                                                                                        }
                                                                                    },
                                                                                    new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            img_hand2.setVisible(false);
                                                                                            Game.clearMove(img_oreo2);
                                                                                            // The front shrinks to 0.6 over 0.6 seconds while
                                                                                            // arcing to the next popped point for the same 0.6
                                                                                            // seconds, so size and flight finish together; the
                                                                                            // rim is then brought forward over it.
                                                                                            img_oreo2.addAction(Actions.scaleTo(.6f, .6f, .6f));
                                                                                            final Vector2 vector = points.pop();
                                                                                            img_oreo2.addAction(Actions.sequence(
                                                                                                    Vctions.parabolaToAligned(vector.x, vector.y, Align.center, .6f),
                                                                                                    Actions.run(new Runnable() {
                                                                                                        @Override
                                                                                                        public void run() {
                                                                                                            img_bowlmini_front2.toFront();
                                                                                                            Game.playStar(img_oreo2);

                                                                                                            // The knife is an image inside a button built from
                                                                                                            // rect5050, offset 50 pixels right and 50 down from
                                                                                                            // the button's centre. The drag target is an
                                                                                                            // invisible image made with getImage(30, 30) at the
                                                                                                            // back's bottom-left corner.
                                                                                                            final Button btn_knife2 = game.getButton(R.images.rect5050).show(game.getStage());
                                                                                                            final Image img_knife2 = game.getImage(R.images.knife)
                                                                                                                    .setPosition(btn_knife2.getWidth() / 2f + 50, btn_knife2.getHeight() / 2f - 50, Align.center)
                                                                                                                    .show(btn_knife2);
                                                                                                            final Image img_target = game.getImage(30, 30)
                                                                                                                    .setAlpha(0)
                                                                                                                    .touchOff()
                                                                                                                    .setPosition(img_oreo_back2.getX(), img_oreo_back2.getY())
                                                                                                                    .show(game.getStage());

                                                                                                            // The knife enters to (800, 238); only then does the
                                                                                                            // hand start looping between the knife and the
                                                                                                            // hidden target.
                                                                                                            Game.fromRightInStageAnimation(btn_knife2, new Vector2(800, 238), new Runnable() {
                                                                                                                @Override
                                                                                                                public void run() {
                                                                                                                    img_hand2.clearActions();
                                                                                                                    img_hand2.setPosition(btn_knife2.getX(Align.center), btn_knife2.getY(Align.center), Align.center);
                                                                                                                    img_hand2.setRotation(0);
                                                                                                                    img_hand2.setVisible(true);
                                                                                                                    img_hand2.addAction(Actions.forever(Actions.sequence(
                                                                                                                            Actions.run(new Runnable() {
                                                                                                                                @Override
                                                                                                                                public void run() {
                                                                                                                                    img_hand2.toFront();
                                                                                                                                }
                                                                                                                            }),
                                                                                                                            Actions.moveToAligned(img_target.getX(Align.center), img_target.getY(Align.center), Align.center, .7f),
                                                                                                                            Actions.moveToAligned(btn_knife2.getX(Align.center), btn_knife2.getY(Align.center), Align.center, .7f)
                                                                                                                    )));
                                                                                                                    Game.addMoveListener(btn_knife2, img_target, new Runnable() {
                                                                                                                                @Override
                                                                                                                                public void run() {
                                                                                                                                    img_hand2.setVisible(false);
                                                                                                                                    img_oreo_cream2.toFront();
                                                                                                                                }
                                                                                                                            }, new Runnable() {
                                                                                                                                @Override
                                                                                                                                public void run() {
                                                                                                                                    // Disabling touch on the knife stops further drags.
                                                                                                                                    // The knife image and the cream slide out to the
                                                                                                                                    // right, and only once the cream is gone does the
                                                                                                                                    // back become draggable.
                                                                                                                                    btn_knife2.setTouchable(Touchable.disabled);
                                                                                                                                    Game.clearMove(btn_knife2);
                                                                                                                                    Game.playStar(img_target);
                                                                                                                                    Game.inStageToRightAnimation(img_knife2);
                                                                                                                                    Game.inStageToRightAnimation(img_oreo_cream2, new Runnable() {
                                                                                                                                        @Override
                                                                                                                                        public void run() {
                                                                                                                                            img_hand2.clearActions();
                                                                                                                                            img_hand2.setPosition(img_oreo2.getX(Align.center), img_oreo2.getY(Align.center), Align.center);
                                                                                                                                            img_hand2.setVisible(true);
                                                                                                                                            img_hand2.toFront();
                                                                                                                                            img_hand2.addAction(Actions.forever(Actions.sequence(
                                                                                                                                                    Actions.run(new Runnable() {
                                                                                                                                                        @Override
                                                                                                                                                        public void run() {
                                                                                                                                                            img_hand2.toFront();
                                                                                                                                                        }
                                                                                                                                                    }),
                                                                                                                                                    Actions.parallel(
                                                                                                                                                            Actions.moveToAligned(btn_bowlmini_2.getX(Align.center), btn_bowlmini_2.getY(Align.center), Align.center, .7f),
                                                                                                                                                            Actions.rotateTo(330, .7f)),
                                                                                                                                                    Actions.moveToAligned(img_oreo_back2.getX(Align.center), img_oreo_back2.getY(Align.center), Align.center, .7f),
                                                                                                                                                    Actions.rotateTo(150)
                                                                                                                                            )));

                                                                                                                                            // Same drop sequence as the front: the back shrinks
                                                                                                                                            // to 0.6 while arcing to the next popped point, then
                                                                                                                                            // the rim comes forward and the next round starts
                                                                                                                                            // with the same points array.
                                                                                                                                            Game.addMoveListener(img_oreo_back2, btn_bowlmini_2, new Runnable() {
                                                                                                                                                @Override
                                                                                                                                                public void run() {
                                                                                                                                                    Game.playStar(img_oreo_back2);
                                                                                                                                                }
                                                                                                                                            }, new Runnable() {
                                                                                                                                                @Override
                                                                                                                                                public void run() {
                                                                                                                                                    img_hand2.setVisible(false);
                                                                                                                                                    Game.clearMove(img_oreo_back2);
                                                                                                                                                    img_oreo_back2.addAction(Actions.scaleTo(.6f, .6f, .6f));
                                                                                                                                                    final Vector2 vector1 = points.pop();
                                                                                                                                                    img_oreo_back2.addAction(Actions.sequence(
                                                                                                                                                            Vctions.parabolaToAligned(vector1.x, vector1.y, Align.center, .6f),
                                                                                                                                                            Actions.run(new Runnable() {
                                                                                                                                                                @Override
                                                                                                                                                                public void run() {
                                                                                                                                                                    img_bowlmini_front2.toFront();
                                                                                                                                                                    playOreo(oreos2, points, img_bowl_front2);
                                                                                                                                                                }
                                                                                                                                                            })
                                                                                                                                                    ));
                                                                                                                                                }
                                                                                                                                            })
                                                                                                                                            ;
                                                                                                                                        }
                                                                                                                                    });
                                                                                                                                }
                                                                                                                            }
                                                                                                                    );
                                                                                                                }
                                                                                                            });

                                                                                                        }
                                                                                                    })
                                                                                            ));
                                                                                        }
                                                                                    }
                                                                            );
                                                                        }
                                                                    };

                                                                    if(id == 0){
                                                                        Game.fromRightInStageAnimation(btn_bowlmini_2, new Vector2(758, 510),runnable);
                                                                    }else {
                                                                        runnable.run();
                                                                    }
                                                                }
                                                            })
                                                    )
                                            );
                                        }
                                    });

                                }
                            })
                    ));

                    // Replaces the looping hint with a single move to the target followed by
                    // shakingAnimation, so the hand stays at the target instead of looping back.
                    img_hand2.clearActions();
                    img_hand2.addAction(Actions.sequence(
                            Actions.rotateTo(150),
                            Actions.moveToAligned(img_target2.getX(Align.center), img_target2.getTop() - 50, Align.bottom, .6f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    Game.shakingAnimation(img_hand2);
                                }
                            })
                    ));
                    Game.playStar(img_oreo2);
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // After a successful drop, release must not undo the move, so the snap-back below
                // is skipped.
                if (isCancel) return;
                img_oreo2.setPosition(startPoint.x, startPoint.y);
                // After snapping back, the rim is brought over the returned cookie and the hand
                // over both, restoring the order touchDown changed.
                img_bowl_front2.toFront();
                img_target2.setVisible(false);
                img_hand2.toFront();
            }
        });

    }

    /**
     * Left empty; the scene starts in show.
     */
    @Override
    public void start() {

    }

    /**
     * Shows ads, syncs the sound checkbox with the current music flag, and starts step 1. Because
     * playStep clears the root first, each call to show restarts the sequence from the first step.
     */
    @Override
    public void show() {
        game.var3dListener.showAds();
        che_sound.setChecked(game.isMusic());
        playStep(1);
    }

    @Override
    public void back() {

    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void changing(float width, float height) {

    }

    @Override
    public void reStart() {

    }

    /**
     * Passes both values to the game's listener through gamePause, then calls showAds. Step 3
     * passes (GAME_PASS, 3); steps 8 and 13 pass (GAME_PASS, 1).
     */
    void showFullAdAndBanner(int full, int banner) {
        game.var3dListener.gamePause(full, banner);
        game.var3dListener.showAds();
    }
}
