/*
 * Runs the slime-topping screen: a category scroll on the left opens one of four item bars (sauce,
 * fruits, candies, sprinkles), and picking an item sets what the slime in the bowl does when
 * tapped. init builds every actor once, and each show swaps in a fresh slime button (a plain
 * slime, or a box holding three oreos) and resets the per-round state. The first topping slides in
 * the next button; pressing it bakes the slime and its named children into one pixmap shown as a
 * bitable ActorDraw. The first bite brings next back, now wired to pause with a pass result and
 * switch to StageHead.
 */
package com.velrotra.edibleslime.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.velrotra.edibleslime.Game;
import com.velrotra.edibleslime.MListener;
import com.velrotra.edibleslime.R;
import com.velrotra.edibleslime.actors.ActorDraw;
import com.velrotra.edibleslime.actors.ActorFrame;
import com.velrotra.edibleslime.groups.ItemBar;

import var3d.net.center.ActorAnimation;
import var3d.net.center.VGame;
import var3d.net.center.VStage;

public class StageGameOver extends VStage {
    /**
     * Replaced on every show, so listeners always read this field instead of holding on to one
     * instance; it is the parent of all placed toppings.
     */
    private Button btn_slime;
    private ItemBar grp_souce;
    /**
     * Sauce overlay, kept across rounds and moved onto each new slime by show; its name holds the
     * chosen sauce path, or null when none is picked.
     */
    private ActorFrame act_souce;
    private ItemBar grp_fruits;
    private ItemBar grp_candies;
    private ItemBar grp_sprinkle;
    private Button btn_bowl;
    /**
     * Looping effect on the bowl, played each time a fruit, candy or sprinkle item is picked.
     */
    private ActorAnimation round;
    private Button btn_group;
    private Image img_eat;
    private Image img_next;
    /**
     * Read from user data on each show; selects the oreo base and a blank pixmap when baking.
     */
    private boolean isOreoModel = false;

    public StageGameOver(VGame bean) {
        super(bean, true);
    }

    @Override
    public void init() {
        setBackground(R.imagebig.bg_2);
        // Starts at the right edge and hidden; it only slides in once the player has added a
        // topping.
        img_next = game.getImage(R.images.next_button).setVisible(false).setPosition(getWidth(), getHeight() / 2, Align.left).setRate(0.8f).addClicAction().show();

        btn_bowl = game.getButton(R.images.slime_plate).setPosition(getWidth() / 2, 100, Align.bottom).show();
        // Only a placeholder for the first show, which removes it and makes a new one; transform
        // is turned on so twist and scale actions on the slime are drawn.
        btn_slime = game.getButton(R.images.slime).setPosition(btn_bowl.getWidth() / 2, btn_bowl.getHeight() / 2 + 20, Align.center).setOrigin(Align.center).show(btn_bowl);
        btn_slime.setTransform(true);

        img_eat = game.getImage(R.images.tap_to_eat).touchOff().setOrigin(Align.center).setVisible(false).setPosition(btn_bowl.getX(Align.center) - 10, btn_bowl.getTop() - 50).show();

        float time = 0.4f;
        int width = 100;
        // All four item bars share one spot beside the scroll and start hidden, so only the bar
        // for the chosen category is seen.
        grp_souce = game.getUI(new ItemBar(time, width, Array.with(R.images.souce_1, R.images.souce_2, R.images.souce_3, R.images.souce_4, R.images.souce_5, R.images.souce_6, R.images.souce_7, R.images.souce_8, R.images.souce_9, R.images.souce_10))).setPosition(5, getHeight() / 2 + 30, Align.left).setOrigin(Align.center).setVisible(false).show();
        // Centred on the slime; its region and name are filled in only when a sauce is chosen.
        act_souce = (ActorFrame) game.getUI(new ActorFrame()).setPosition(btn_slime.getWidth() / 2, btn_slime.getHeight() / 2 + 10, Align.center).setVisible(false).show(btn_slime);
        grp_souce.setListener(new MListener() {

            @Override
            public void onItemClicked(int index) {
                game.playSound(R.music.click_0);
                // Picking a sauce drops any tap-to-place handler left by a fruit, candy or
                // sprinkle choice, so tapping the slime does nothing until another of those is
                // chosen.
                btn_slime.clearListeners();
                // The name doubles as the image path that baking reads back, which is what lets
                // the sauce show up in the eaten slime.
                act_souce.setName(grp_souce.items.get(index));
                act_souce.setRegion(game.getTextureRegion(act_souce.getName()));
                act_souce.setPosition(btn_slime.getWidth() / 2, btn_slime.getHeight() / 2, Align.center);
                act_souce.clearActions();
                // Clearing first restarts the pop-in each time, so picking a second sauce grows
                // from zero again instead of joining a pop-in already running.
                act_souce.addAction(Actions.sequence(Actions.scaleTo(0, 0), Actions.scaleTo(1, 1, 0.5f)));
                act_souce.setVisible(true);
                if (!img_next.isVisible()) {
                    img_next.setVisible(true);
                    Game.fromRightInStageAnimation(img_next, new Vector2(876, 533));
                }
            }
        });
        grp_fruits = game.getUI(new ItemBar(1, width, Array.with(R.images.fruits_1, R.images.fruits_2, R.images.fruits_3, R.images.fruits_4, R.images.fruits_5, R.images.fruits_6, R.images.fruits_7, R.images.fruits_8, R.images.fruits_9, R.images.fruits_10))).setPosition(5, getHeight() / 2 + 30, Align.left).setOrigin(Align.center).setVisible(false).show();
        grp_fruits.setListener(new MListener() {

            @Override
            public void onItemClicked(final int index) {
                game.playSound(R.music.click_0);
                // round is assigned further down in init, but this only runs on a click after init
                // has finished, so it is set by then.
                round.addEndHiddenActions(3);
                round.play();
                btn_slime.clearListeners();
                // Each fruit pick replaces the slime's click handler, so later taps place copies
                // of this fruit until another item is picked.
                btn_slime.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.playSound(R.music.dry_water_drops2);
                        btn_slime.clearActions();
                        Game.twistAnimation(btn_slime);
                        String name = grp_fruits.items.get(index);
                        // x and y are local to the slime, so the fruit lands under the finger; the
                        // name is what lets baking include it later.
                        Image img = game.getImage(name).setName(name).setRate(0.8f).setOrigin(Align.center).touchOff().setPosition(x, y, Align.center).show(btn_slime);
                        // The two sequences run side by side: over 0.3 s the fruit spins to 180
                        // and doubles in size, then over 0.5 s it returns to 0 degrees and scale
                        // 1.
                        img.addAction(Actions.sequence(Actions.rotateTo(180, 0.3f), Actions.rotateTo(0, 0.5f)));
                        img.addAction(Actions.sequence(Actions.scaleTo(2, 2, 0.3f), Actions.scaleTo(1, 1, 0.5f)));
                        if (!img_next.isVisible()) {
                            img_next.setVisible(true);
                            Game.fromRightInStageAnimation(img_next, new Vector2(876, 533));
                        }
                    }
                });
            }
        });
        grp_candies = game.getUI(new ItemBar(1, width, Array.with(R.images.candies_1, R.images.candies_2, R.images.candies_3, R.images.candies_4, R.images.candies_5, R.images.candies_6, R.images.candies_7, R.images.candies_8, R.images.candies_9, R.images.candies_10))).setPosition(5, getHeight() / 2 + 30, Align.left).setOrigin(Align.center).setVisible(false).show();
        grp_candies.setListener(new MListener() {

            @Override
            public void onItemClicked(final int index) {
                // Same flow as the fruit bar, with different sounds and the candy list.
                game.playSound(R.music.dry_water_drops2);
                round.addEndHiddenActions(3);
                round.play();
                btn_slime.clearListeners();
                btn_slime.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.playSound(R.music.cici);
                        btn_slime.clearActions();
                        Game.twistAnimation(btn_slime);
                        String name = grp_candies.items.get(index);
                        Image img = game.getImage(name).setName(name).setRate(0.8f).setOrigin(Align.center).touchOff().setPosition(x, y, Align.center).show(btn_slime);
                        img.addAction(Actions.sequence(Actions.rotateTo(180, 0.3f), Actions.rotateTo(0, 0.5f)));
                        img.addAction(Actions.sequence(Actions.scaleTo(2, 2, 0.3f), Actions.scaleTo(1, 1, 0.5f)));
                        if (!img_next.isVisible()) {
                            img_next.setVisible(true);
                            Game.fromRightInStageAnimation(img_next, new Vector2(876, 533));
                        }
                    }
                });
            }
        });
        grp_sprinkle = game.getUI(new ItemBar(1, width, Array.with(R.images.sprinkle0_7608,
                R.images.sprinkle1_7604, R.images.sprinkle2, R.images.sprinkle3, R.images.sprinkle4,
                R.images.sprinkle5_7585, R.images.sprinkle6, R.images.sprinkle7))).setPosition(5, getHeight() / 2 + 30, Align.left).setOrigin(Align.center).setVisible(false).show();
        // Number of image variants for each sprinkle type
        final int[] number = {3, 6, 2, 4, 6, 3, 3, 2};
        // Unlike fruits and candies, a sprinkle tap ignores the picked image itself and drops a
        // random handful of its variant files.
        grp_sprinkle.setListener(new MListener() {

            @Override
            public void onItemClicked(final int index) {
                game.playSound(R.music.click_0);
                round.addEndHiddenActions(3);
                round.play();
                btn_slime.clearListeners();
                btn_slime.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.playSound(R.music.cici);
                        btn_slime.clearActions();
                        Game.twistAnimation(btn_slime);
                        // random(3, 5) includes both ends, so one tap drops three, four or five
                        // pieces.
                        int size = MathUtils.random(3, 5);
                        for (int i = 0; i < size; i++) {
                            // random(n) also includes n, so the variant index runs from 0 to
                            // number[index] - 1; for index 1 with 6 variants it runs from 0 to 5.
                            String name = "images/sprinkle" + index + "_" + MathUtils.random(number[index] - 1) + ".png";
                            // Added to the stage, not the slime, and bottom-aligned at the stage
                            // height, so each piece starts just above the screen at the tap's x
                            // and falls in.
                            final Image img_candy = game.getImage(name).setName(name).setRate(0.5f).setOrigin(Align.center).touchOff().setPosition(event.getStageX(), getHeight(), Align.bottom).show(game.getStage());
                            // Maps the tap's distance from the slime's centre to 0..π/2: with a
                            // width of 400 and x = 300, (100 / 400)·π = π/4, and cos gives about
                            // 0.71.
                            float temp = Math.abs((x - btn_slime.getWidth() / 2) / btn_slime.getWidth() * MathUtils.PI);
                            float cosx = MathUtils.cos(temp);
                            // Each piece lands at the slime's centre height in stage coordinates,
                            // plus or minus up to cos·0.45·height, so the spread narrows toward
                            // the edges; each later piece falls 0.1 s longer.
                            img_candy.addAction(Actions.sequence(
                                    Actions.moveToAligned(img_candy.getX(Align.center), btn_bowl.getY() + btn_slime.getY() + btn_slime.getHeight() / 2
                                                    + (MathUtils.randomBoolean() ? 1 : -1) * MathUtils.random(cosx * btn_slime.getHeight() * 0.9f / 2),
                                            Align.center, 0.5f + i * 0.1f),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Subtracting the bowl and slime offsets turns the
                                            // landing point into slime-local coordinates before
                                            // reparenting, so the piece stays where it landed.
                                            img_candy.moveBy(-btn_bowl.getX(), -btn_bowl.getY());
                                            img_candy.moveBy(-btn_slime.getX(), -btn_slime.getY());
                                            // Moving the piece into the slime makes it part of the
                                            // bake and of the slime's twist.
                                            btn_slime.addActor(img_candy);
                                            if (!img_next.isVisible()) {
                                                img_next.setVisible(true);
                                                Game.fromRightInStageAnimation(img_next, new Vector2(876, 533));
                                            }
                                        }
                                    })));
                        }
                    }
                });
            }
        });
        // Three frames played back and forth at 0.1 s each, centred on the bowl and hidden until
        // played.
        round = game.getUI(new ActorAnimation(game.getTextureRegions("images/round_.png", 3))).setPosition(btn_bowl.getWidth() / 2, btn_bowl.getHeight() / 2 + 10, Align.center).setVisible(false).show(btn_bowl);
        round.setFrameTime(0.1f);
        round.setPlayMode(Animation.PlayMode.LOOP_REVERSED);

        String[] imgs = new String[]{R.images.souce_icon, R.images.fruits_icon, R.images.candies_icon, R.images.sprinkle_icon};
        btn_group = game.getButton(R.images.scroll).setPosition(5, getHeight() / 2 + 30, Align.left).show();
        for (int i = 0; i < imgs.length; i++) {
            // Icons are 100 px apart, top-aligned from 70 px below the scroll's top: the fourth (i
            // = 3) sits 370 px below it.
            Image img = game.getImage(imgs[i]).setRate(0.64f).setOrigin(Align.center).addClicAction().setPosition(btn_group.getWidth() / 2 + 5, btn_group.getHeight() - 70 - i * 100, Align.top).show(btn_group);
            Game.scaleAnimation(img);
            // Copies the loop index into a final local so each listener keeps its own category.
            final int buttonId = i;
            img.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.playSound(R.music.click_0);
                    // Each case shows one bar and hides the other three, so exactly one category
                    // is open after any icon click.
                    switch (buttonId) {
                        case 0:
                            grp_souce.setVisible(true);
                            grp_fruits.setVisible(false);
                            grp_candies.setVisible(false);
                            grp_sprinkle.setVisible(false);
                            break;

                        case 1:
                            grp_fruits.setVisible(true);
                            grp_souce.setVisible(false);
                            grp_candies.setVisible(false);
                            grp_sprinkle.setVisible(false);
                            break;

                        case 2:
                            grp_candies.setVisible(true);
                            grp_souce.setVisible(false);
                            grp_fruits.setVisible(false);
                            grp_sprinkle.setVisible(false);
                            break;
                        case 3:
                            grp_sprinkle.setVisible(true);
                            grp_souce.setVisible(false);
                            grp_fruits.setVisible(false);
                            grp_candies.setVisible(false);
                            break;

                        default:
                            break;
                    }
                }
            });
        }
        // Sent behind the other stage actors so the item bars, placed at the same spot, are drawn
        // above the scroll.
        btn_group.toBack();
    }

    @Override
    public void show() {
        game.var3dListener.showAds();
        // Both values must be set in user data before this stage is shown; colorid is only read in
        // oreo mode.
        isOreoModel = (boolean) game.getUserData("isOreoModel");
        int colorid = 0;
        if (isOreoModel) {
            colorid = (int) game.getUserData("colorid");
        }
        // The old slime goes along with every topping placed on it in the last round.
        btn_slime.remove();
        if (isOreoModel) {
            // A fixed-size box that only carries the oreos, since baking starts from a blank
            // pixmap of this size in oreo mode.
            btn_slime = game.getButton(R.images.rect5050).setSize(367, 271).setPosition(btn_bowl.getWidth() / 2, btn_bowl.getHeight() / 2 + 20, Align.center).setOrigin(Align.center).show(btn_bowl);
            Array<Vector2> points = Array.with(new Vector2(100, 110), new Vector2(270, 110), new Vector2(185, 200));
            for (int i = 0; i < 3; i++) {
                Vector2 vector2 = points.get(i);
                // colorid is zero-based, so colorid 0 loads images/color-1-oreo.png for all three
                // oreos.
                String name = "images/color-" + (colorid + 1) + "-oreo.png";
                Image oreo = game.getImage(name).setName(name).setPosition(vector2.x, vector2.y, Align.center).show(btn_slime);
            }
        } else {
            btn_slime = game.getButton(R.images.slime).setPosition(btn_bowl.getWidth() / 2, btn_bowl.getHeight() / 2 + 20, Align.center).setOrigin(Align.center).show(btn_bowl);
        }
        // The new slime was added to the bowl after round, so this puts round back on top of it.
        round.toFront();
        btn_slime.setTransform(true);
        img_eat.setVisible(false);
        // next from an earlier round hides until a topping is added.
        img_next.setVisible(false);
        btn_slime.setVisible(true);
        btn_group.setVisible(true);
        // findActor searches descendants by name, which catches the baked slime named in the next
        // handler.
        Actor old_draw = btn_bowl.findActor("act_draw");
        if (old_draw != null) old_draw.remove();
        act_souce.setVisible(false);
        // A null name keeps an unchosen sauce out of the bake.
        act_souce.setName(null);
        // addActor takes it off the removed slime and puts it on the new one.
        btn_slime.addActor(act_souce);
        // Keeps only the first listener plus the one added below, so handlers from an earlier show
        // or bite phase do not stack up.
        if (img_next.getListeners().size > 1) img_next.getListeners().pop();
        img_next.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                btn_slime.clearListeners();
                btn_group.setVisible(false);
                img_next.setVisible(false);
                grp_sprinkle.setVisible(false);
                grp_souce.setVisible(false);
                grp_fruits.setVisible(false);
                grp_candies.setVisible(false);

                // Hides the pop-in by scaling to zero before it is made visible, then grows the
                // hint over 0.8 s.
                img_eat.addAction(Actions.sequence(Actions.scaleTo(0, 0), Actions.visible(true), Actions.scaleTo(1, 1, 0.8f)));

                // Bake the slime and its named toppings into a single pixmap that can be bitten
                Array<Actor> actors = btn_slime.getChildren();
                Pixmap pixmap;
                if (isOreoModel) {
                    // Oreo mode starts from an empty RGBA canvas the size of the box; otherwise
                    // the slime image itself is the base.
                    pixmap = new Pixmap((int) btn_slime.getWidth(), (int) btn_slime.getHeight(), Pixmap.Format.RGBA8888);
                } else {
                    pixmap = new Pixmap(Gdx.files.internal(R.images.slime));
                }
                pixmap.setFilter(Pixmap.Filter.BiLinear);
                for (Actor actor : actors) {
                    // Only named children are baked: the sauce overlay, placed fruits, candies and
                    // sprinkles, and the oreos.
                    if (actor.getName() != null) {
                        Pixmap p = game.getPixmap(actor.getName());
                        p.setFilter(Pixmap.Filter.BiLinear);
                        // Pixmap rows grow downward and stage y grows upward, so the top edge is
                        // flipped: with a height of 300 and a child top at 90, drawing starts at
                        // row 210.
                        pixmap.drawPixmap(p, 0, 0, p.getWidth(), p.getHeight(), (int) actor.getX(), pixmap.getHeight() - (int) actor.getTop(), (int) actor.getWidth(), (int) actor.getHeight());
                    }
                }

                // The slime's parts now live in the pixmap, so the button is emptied and hidden
                // and the drawn actor takes its place.
                btn_slime.clearChildren();
                final ActorDraw act_draw = new ActorDraw();
                // This name is what the next show looks up to remove it.
                act_draw.setName("act_draw");
                act_draw.setPixmap(pixmap);
                act_draw.setPosition(btn_bowl.getWidth() / 2, btn_bowl.getHeight() / 2 + 20, Align.center);
                btn_bowl.addActor(act_draw);
                btn_slime.setVisible(false);

                final Pixmap bite = game.getPixmap(R.images.bite_mask);
                act_draw.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.playSound(R.music.eating);
                        img_eat.setVisible(false);
                        // Passes the tap point, local to act_draw, together with the bite mask.
                        act_draw.drawPixmap(bite, (int) x, (int) y);
                        Game.playStar(event.getStageX(), event.getStageY());
                        // next was hidden when baking began, so only the first bite runs this;
                        // later bites find it already visible.
                        if (!img_next.isVisible()) {
                            // Removes the bake handler added in show, so the next click leaves the
                            // screen instead of baking again.
                            img_next.getListeners().pop();
                            // Resets it to the right edge so the slide-in starts off screen again.
                            img_next.setX(getWidth());
                            img_next.setVisible(true);
                            Game.fromRightInStageAnimation(img_next, new Vector2(876, 533));
                            img_next.addListener(new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    // Reports a pass, then moves on to StageHead.
                                    game.var3dListener.gamePause(Game.GAME_PASS, 1);
                                    game.setStage(StageHead.class);
                                }
                            });
                        }
                    }
                });
                Game.playStar2();
            }
        });
    }

    /**
     * Empty, like the hooks below: this stage does no work while changing, on back, start,
     * restart, resume or pause.
     */
    @Override
    public void changing(float progress, float deltaTime) {
    }

    @Override
    public void back() {
    }

    @Override
    public void start() {
    }

    @Override
    public void reStart() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }
}
