/*
 * Sets up a 960 by 640 scene2d game and provides the static motion, particle, drag and sound
 * helpers its stages call. On init it loads the music sounds and opens StageHead. Each helper only
 * attaches Action sequences to actors and returns at once, so the effect plays over later frames,
 * and an optional Runnable runs as the last step of the sequence. Particle helpers create many
 * short-lived actors on the stage from the static game reference, and each one removes itself with
 * removeActor when its sequence ends. Sound helpers pick a random key from fixed lists or a
 * numbered file name.
 */
package com.velrotra.edibleslime;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.velrotra.edibleslime.actors.ImageLight;
import com.velrotra.edibleslime.stages.StageHead;

import var3d.net.center.VGame;
import var3d.net.center.VListener;
import var3d.net.center.VStage;
import var3d.net.center.actions.Vctions;

/**
 * Game entry point that also holds shared static helpers; every helper reads the static game
 * reference, so it needs a running game with a current stage.
 */
public class Game extends VGame {

  /**
   * Outcome codes for a level: pass, pause and fail. They are plain ints, so each must keep a
   * distinct value.
   */
  public static final int GAME_PASS = 0;
  public static final int GAME_PAUSE = 1;
  public static final int GAME_FAIL = 2;
  /**
   * Sound keys that playWowSound picks from at random; each key must be among the sounds loaded in
   * init.
   */
  private static String[] wows = {
    R.music.Amazing,
    R.music.Amazingyoudidit,
    R.music.Fantastic,
    R.music.Greatjob,
    R.music.Nicework,
    R.music.Outstanding,
    R.music.Splendid,
    R.music.Verygood
  };
    /**
     * Sound keys that playParticlesSound picks from at random.
     */
    private static String[] particles = {
            R.music.particle_1,
            R.music.particles_3,
            R.music.Paricles
    };

    public Game(VListener listener) {
        // The listener goes to VGame unchanged; the fixed size is the design resolution that the
        // layout and stage widths in this class are set against.
        super(listener);
        setSize(960, 640);
    }

    @Override
    public void init() {
        // Loads every Sound in the R.music folder except the menu music, before the first stage is
        // set.
        game.loadFolderExcept(Sound.class, R.music.class, R.music.bgm_menu);
        setStage(StageHead.class);
    }

    /**
     * Loops a rotation from 0 to -angle, then to +angle, then back to 0, forever. The total time
     * is split into quarters so one cycle lasts exactly time: with time 2, the three steps take
     * 0.5, 1.0 and 0.5 seconds. The origin is centred first so the actor swings about its middle.
     * A non-null run fires once at the end of every cycle, not just once.
     */
    public static void swingAnimation(Actor actor, float angle, float time, Runnable run) {
        actor.setOrigin(Align.center);
        time = time / 4;
        if (run == null) {
            actor.addAction(Actions.forever(Actions.sequence(
                    Actions.rotateTo(0 - angle, time),
                    Actions.rotateTo(angle, time * 2),
                    Actions.rotateTo(0, time)
            )));
        } else {
            actor.addAction(Actions.forever(Actions.sequence(
                    Actions.rotateTo(0 - angle, time),
                    Actions.rotateTo(angle, time * 2),
                    Actions.rotateTo(0, time),
                    Actions.run(run)
            )));
        }
    }

    /**
     * Same swing with no callback.
     */
    public static void swingAnimation(Actor actor, float angle, float time) {
        swingAnimation(actor, angle, time, null);
    }

    /**
     * One pulse about the centre: grows to 1.1 in 0.4 s, returns to 1 in 0.4 s, then runs run, so
     * the callback fires 0.8 s later.
     */
    public static void scaleAnimation(Actor actor, Runnable run) {
        actor.setOrigin(Align.center);
        actor.addAction(Actions.sequence(
                Actions.scaleTo(1.1f, 1.1f, 0.4f),
                Actions.scaleTo(1f, 1f, 0.4f),
                Actions.run(run)
        ));
    }

    /**
     * Same pulse as scaleAnimation but leaves the origin untouched, so the actor scales about
     * whatever origin it already has, which is the bottom-left corner by scene2d default.
     */
    public static void scaleAnimation2(Actor actor, Runnable run) {
        actor.addAction(Actions.sequence(
                Actions.scaleTo(1.1f, 1.1f, 0.4f),
                Actions.scaleTo(1f, 1f, 0.4f),
                Actions.run(run)
        ));
    }

    /**
     * Endless breathing about the centre: shrinks to 0.9 and back to 1, one cycle per second.
     */
    public static void scaleAnimation(Actor actor) {
        actor.setOrigin(Align.center);
        actor.addAction(Actions.forever(Actions.sequence(
                Actions.scaleTo(0.9f, 0.9f, 0.5f),
                Actions.scaleTo(1f, 1f, 0.5f)
        )));
    }
    /**
     * Endless bob: 30 up then 30 down, 0.8 s per cycle. The two steps cancel, so the actor never
     * drifts from its start.
     */
    public static void shakingAnimation(Actor actor) {
        actor.addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(0, 30, 0.4f),
                Actions.moveBy(0, -30, 0.4f)
        )));
    }
    /**
     * Horizontal version of the bob: 30 right then 30 left, repeated forever.
     */
    public static void wobbleAnimationX(Actor actor) {
        actor.addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(30, 0, 0.4f),
                Actions.moveBy(-30, 0, 0.4f)
        )));
    }

    /**
     * 扭动
     */
    public static void twistAnimation(Actor actor) {
        // One squash-and-stretch about the centre: wide and short, then narrow and tall, then back
        // to 1, 1.2 s in all, played once.
        actor.setOrigin(Align.center);
        actor.addAction(Actions.sequence(
                Actions.scaleTo(1.1f, 0.9f, 0.4f),
                Actions.scaleTo(0.9f, 1.1f, 0.4f),
                Actions.scaleTo(1f, 1f, 0.4f)
        ));
    }

    /**
     * Pours from container into a bowl. The container tilts to 35 degrees in 0.5 s. It then spawns
     * one pooled actor every frameRate seconds, and each one arcs in 1 s to the centre of
     * inbowlWater, offset by the bowl's position. While that runs, the water fades and scales in.
     * After dumpingTime the spawner stops and endRun runs. Example: frameRate 0.1 and dumpingTime
     * 2 give about 20 pieces. The water grows from 0.8 s to 2 s after the tilt. dumpingTime is
     * expected to be at least 0.8 so the water steps get a non-negative duration.
     */
    public static void dumpAnimation(final Actor container, final Actor inbowlWater,
            final Actor bowl, final Actor bowlFront, final float frameRate, final float dumpingTime,
            final Pool pool, final Runnable endRun) {
        container.addAction(Actions.sequence(
                Actions.rotateTo(35, 0.5f),   // 倾斜容器
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The spawner is a forever action on container itself, so it keeps running
                        // until container's actions are cleared at the end.
                        container.addAction(Actions.forever(Actions.sequence(
                                Actions.delay(frameRate),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The pool must yield Actor instances, because the cast
                                        // fails otherwise. Touch is turned off on each piece so
                                        // falling pieces do not catch input.
                                        final Actor pea = game.getUI((Actor)pool.obtain())   // 创建一个pea克隆对象到场景中
                                                .touchOff()
                                                .setOrigin(Align.center)
                                                .show(game.getStage());
                                        // Raised after each new piece is shown, so the bowl's
                                        // front layer stays drawn over the pieces inside it.
                                        if (bowlFront != null) bowlFront.toFront();
                                        // The target is the water's centre plus the bowl's x and
                                        // y, which assumes inbowlWater is placed in the bowl's own
                                        // coordinates.
                                        pea.addAction(Actions.sequence(
                                                Vctions.parabolaToAligned(bowl.getX()+inbowlWater.getX(Align.center), bowl.getY()+inbowlWater.getY(Align.center),
                                                        Align.center, 1f, 0.8f),
                                                Actions.removeActor()
                                        ));
                                    }
                                }))
                        ));
                        // Starts after 0.8 s so the water appears roughly as the first pieces
                        // land, and reaches full alpha exactly when the dump ends.
                        inbowlWater.addAction(Actions.sequence(
                                Actions.delay(0.8f), // 开始水流下的动画
                                Actions.alpha(1f, dumpingTime-0.8f)
                        ));
                        // Runs alongside the fade with the same delay and length, so the water
                        // grows to full size as it becomes opaque.
                        inbowlWater.addAction(Actions.sequence(
                                Actions.delay(0.8f),
                                Actions.scaleTo(1, 1, dumpingTime - 0.8f)
                        ));
                    }
                }),
                Actions.delay(dumpingTime), // 等待片刻
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the container's actions stops the endless spawner. The rotation
                        // is not reset, so the container stays tilted at 35 degrees unless endRun
                        // changes it.
                        container.clearActions();
                        endRun.run(); // animation end
                    }
                })
        ));
    }

    /**
     * Places the actor's left edge on the stage's right edge, vertically centred on point.y, so it
     * starts just off screen. After the delay it slides its centre onto point in 0.6 s,
     * overshooting slightly with swingOut, then runs endRun.
     */
    public static void fromRightInStageAnimation(Actor actor, float time, Vector2 point, Runnable endRun) {
        actor.setPosition(game.getStage().getWidth(), point.y, Align.left);
        actor.addAction(Actions.sequence(
                Actions.delay(time),
                Vctions.moveToAligned(point.x, point.y, Align.center, 0.6f, Interpolation.swingOut),
                Actions.run(endRun)
        ));
    }

    /**
     * Entry from the right with the default 0.5 s delay.
     */
    public static void fromRightInStageAnimation(Actor actor, Vector2 point, Runnable endRun) {
        fromRightInStageAnimation(actor, 0.5f, point, endRun);
    }
    /**
     * Same entry with no callback; the body repeats the timed version instead of passing a null
     * Runnable.
     */
    public static void fromRightInStageAnimation(Actor actor, Vector2 point) {
        actor.setPosition(game.getStage().getWidth(), point.y, Align.left);
        actor.addAction(Actions.sequence(
                Actions.delay(0.5f),
                Vctions.moveToAligned(point.x, point.y, Align.center, 0.6f, Interpolation.swingOut)
        ));
    }

    /**
     * Same off-screen start as fromRightInStageAnimation, but the 0.6 s move follows Vctions'
     * parabola instead of a straight swing.
     */
    public static void fromRightParabolaInStageAnimation(Actor actor, float time, Vector2 point, Runnable endRun) {
        actor.setPosition(game.getStage().getWidth(), point.y, Align.left);
        actor.addAction(Actions.sequence(
                Actions.delay(time),
                Vctions.parabolaToAligned(point.x, point.y, Align.center, 0.6f),
                Actions.run(endRun)
        ));
    }

    /**
     * Parabolic entry from the right with the default 0.5 s delay.
     */
    public static void fromRightParabolaInStageAnimation(Actor actor, Vector2 point, Runnable endRun) {
        fromRightParabolaInStageAnimation(actor, 0.5f, point, endRun);
    }
    /**
     * Parabolic entry from the right without a callback.
     */
    public static void fromRightParabolaInStageAnimation(Actor actor, Vector2 point) {
        actor.setPosition(game.getStage().getWidth(), point.y, Align.left);
        actor.addAction(Actions.sequence(
                Actions.delay(0.5f),
                Vctions.parabolaToAligned(point.x, point.y, Align.center, 0.6f)
        ));
    }

    /**
     * Exits right: after the delay it moves the actor until its left edge reaches the stage width,
     * so it ends fully off screen. The vertical centre is read when this method is called, not
     * when the move starts, so any movement during the delay is undone.
     */
    public static void inStageToRightAnimation(Actor actor, float time, Runnable endRun) {
        actor.addAction(Actions.sequence(
                Actions.delay(time),
                Vctions.moveToAligned(game.getStage().getWidth(), actor.getY(Align.center), Align.left,
                        0.6f, Interpolation.swingIn),
                Actions.run(endRun)
        ));
    }
    /**
     * Right exit with the default 0.5 s delay.
     */
    public static void inStageToRightAnimation(Actor actor,Runnable endRun) {
        inStageToRightAnimation(actor, 0.5f, endRun);
    }
    /**
     * Right exit with no callback.
     */
    public static void inStageToRightAnimation(Actor actor) {
        actor.addAction(Actions.sequence(
                Actions.delay(0.5f),
                Vctions.moveToAligned(game.getStage().getWidth(), actor.getY(Align.center), Align.left,
                        0.6f, Interpolation.swingIn)
        ));
    }

    /**
     * Right exit along a parabola. As with the straight exit, the y target is fixed at call time.
     */
    public static void inStageParabolaToRightAnimation(Actor actor, float time, Runnable endRun) {
        actor.addAction(Actions.sequence(
                Actions.delay(time),
                Vctions.parabolaToAligned(game.getStage().getWidth(), actor.getY(Align.center), Align.left,
                        0.6f),
                Actions.run(endRun)
        ));
    }

    /**
     * Parabolic right exit with the default 0.5 s delay.
     */
    public static void inStageParabolaToRightAnimation(Actor actor, Runnable endRun) {
        inStageParabolaToRightAnimation(actor, 0.5f, endRun);
    }
    /**
     * Parabolic right exit with no callback.
     */
    public static void inStageParabolaToRightAnimation(Actor actor) {
        actor.addAction(Actions.sequence(
                Actions.delay(0.5f),
                Vctions.parabolaToAligned(game.getStage().getWidth(), actor.getY(Align.center), Align.left,
                        0.6f)
        ));
    }

    /**
     * Mirror of the right entry: the actor's right edge is set at x 0, so it starts fully off the
     * left side, then slides its centre onto point.
     */
    public static void fromLeftInStageAnimation(Actor actor, float time, Vector2 point, Runnable endRun) {
        actor.setPosition(0, point.y, Align.right);
        actor.addAction(Actions.sequence(
                Actions.delay(time),
                Vctions.moveToAligned(point.x, point.y, Align.center, 0.6f, Interpolation.swingOut),
                Actions.run(endRun)
        ));
    }

    /**
     * Entry from the left with the default 0.5 s delay.
     */
    public static void fromLeftInStageAnimation(Actor actor, Vector2 point, Runnable endRun) {
        fromLeftInStageAnimation(actor, 0.5f, point, endRun);
    }
    /**
     * Entry from the left with no callback.
     */
    public static void fromLeftInStageAnimation(Actor actor, Vector2 point) {
        actor.setPosition(0, point.y, Align.right);
        actor.addAction(Actions.sequence(
                Actions.delay(0.5f),
                Vctions.moveToAligned(point.x, point.y, Align.center, 0.6f, Interpolation.swingOut)
        ));
    }

    /**
     * Entry from the left along a parabola onto point's centre.
     */
    public static void fromLeftParabolaInStageAnimation(Actor actor, float time, Vector2 point, Runnable endRun) {
        actor.setPosition(0, point.y, Align.right);
        actor.addAction(Actions.sequence(
                Actions.delay(time),
                Vctions.parabolaToAligned(point.x, point.y, Align.center, 0.6f),
                Actions.run(endRun)
        ));
    }

    /**
     * Parabolic left entry with the default 0.5 s delay.
     */
    public static void fromLeftParabolaInStageAnimation(Actor actor, Vector2 point, Runnable endRun) {
        fromLeftParabolaInStageAnimation(actor, 0.5f, point, endRun);
    }
    /**
     * Parabolic left entry with no callback.
     */
    public static void fromLeftParabolaInStageAnimation(Actor actor, Vector2 point) {
        actor.setPosition(0, point.y, Align.right);
        actor.addAction(Actions.sequence(
                Actions.delay(0.5f),
                Vctions.parabolaToAligned(point.x, point.y, Align.center, 0.6f)
        ));
    }

    /**
     * Exits left until the actor's right edge reaches x 0. Unlike the right exit, it eases with
     * swingOut.
     */
    public static void inStageToLeftAnimation(Actor actor, float time, Runnable endRun) {
        actor.addAction(Actions.sequence(
                Actions.delay(time),
                Vctions.moveToAligned(0, actor.getY(Align.center), Align.right, 0.6f, Interpolation.swingOut),
                Actions.run(endRun)
        ));
    }

    /**
     * Left exit with the default 0.5 s delay.
     */
    public static void inStageToLeftAnimation(Actor actor, Runnable endRun) {
        inStageToLeftAnimation(actor, 0.5f, endRun);
    }
    /**
     * Left exit with no callback.
     */
    public static void inStageToLeftAnimation(Actor actor) {
        actor.addAction(Actions.sequence(
                Actions.delay(0.5f),
                Vctions.moveToAligned(0, actor.getY(Align.center), Align.right, 0.6f, Interpolation.swingOut)
        ));
    }

    /**
     * Left exit along a parabola; the y target is taken at call time.
     */
    public static void inStageParabolaToLeftAnimation(Actor actor, float time, Runnable endRun) {
        actor.addAction(Actions.sequence(
                Actions.delay(time),
                Vctions.parabolaToAligned(0, actor.getY(Align.center), Align.right, 0.6f),
                Actions.run(endRun)
        ));
    }

    /**
     * Parabolic left exit with the default 0.5 s delay.
     */
    public static void inStageParabolaToLeftAnimation(Actor actor, Runnable endRun) {
        inStageParabolaToLeftAnimation(actor, 0.5f, endRun);
    }
    /**
     * Parabolic left exit with no callback.
     */
    public static void inStageParabolaToLeftAnimation(Actor actor) {
        actor.addAction(Actions.sequence(
                Actions.delay(0.5f),
                Vctions.parabolaToAligned(0, actor.getY(Align.center), Align.right, 0.6f)
        ));
    }

    /**
     * Drag helper whose return point is the actor's current x and y, captured when the listener is
     * added.
     */
    public static void addMoveListener(Actor drag, Actor target, Runnable onOverlap) {
        addMoveListener(drag, new Vector2(drag.getX(), drag.getY()), target, onOverlap);
    }
    /**
     * Same as above, with an extra callback run on each touch down.
     */
    public static void addMoveListener(Actor drag, Actor target, final Runnable onTouchDown, Runnable onOverlap) {
        addMoveListener(drag, new Vector2(drag.getX(), drag.getY()), target, onTouchDown,
          onOverlap);
    }

    /**
     * Drag helper with an explicit return point and no touch-down callback.
     */
    public static void addMoveListener(Actor drag, Vector2 point, Actor target, Runnable onOverlap) {
        addMoveListener(drag, point, target, null, onOverlap);
    }
    /**
     * Makes drag follow the pointer. When it overlaps target, it fires onOverlap once and stops
     * responding. If released without an overlap, it arcs back to point in 0.5 s. When target is
     * non-null, onOverlap must be non-null too.
     */
    public static void addMoveListener(final Actor drag, final Vector2 point, final Actor target,
                                       final Runnable onTouchDown,
                                       final Runnable onOverlap) {
        drag.addListener(new InputListener() {
            // Grab point in the actor's local coordinates, kept so the same spot stays under the
            // pointer while dragging.
            private float startX;
            private float startY;
            // Set once an overlap has fired, so the following touch up does not send the actor
            // back.
            private boolean isCancel;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                startX = x;
                startY = y;
                isCancel = false;
                // Brought to front so the dragged actor draws over its siblings.
                drag.toFront();
                if (onTouchDown != null) {
                    onTouchDown.run();
                }
                // Returning true claims the touch, which is what makes this listener receive
                // touchDragged and touchUp.
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // The x and y are local to the actor, so the offset from the grab point is exactly
                // the pointer's movement since the last event. Grabbed at (10, 20) with the
                // pointer now at (15, 18), the actor moves by (5, -2), and the grab point is under
                // the pointer again.
                drag.moveBy(x - startX, y - startY);

                if (target != null && game.isOverlaps(drag, target)) {
                    // Removes every listener on drag, this one included, so no later drag can fire
                    // onOverlap a second time.
                    drag.clearListeners();
                    isCancel = true;
                    onOverlap.run();
                    playClickSound();
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (isCancel) return;
                // Clears any running return arc before starting a new one, so two moves do not
                // fight over the position.
                drag.clearActions();
                drag.addAction(Vctions.parabolaTo(point.x, point.y, 0.5f));
            }
        });
    }

    /**
     * Strips all input from the actor and re-adds it to the stage root, where it draws above
     * earlier root children. Its x and y are kept as they are and are now read in stage
     * coordinates, so it jumps unless its old parent sat at the origin.
     */
    public static void clearMove(Actor actor) {
        actor.clearListeners();
        actor.remove();
        game.getStage().addActor(actor);
    }

    /**
     * Star burst at a stage point. A yellow flash bounces from scale 0 to 3.3, settles at 3 and
     * fades out, about 0.6 s in all. At the same time, 100 small particles each fly a random 50 to
     * 200 units in a random direction and shrink away.
     */
    public static void playStar(float x, float y) {
        VStage stage = game.getStage();
        ImageLight img = game.getUI(
        new ImageLight(game.getTextureRegion(R.sprite.hit_02)))
          .setColor(Color.YELLOW)
          .setSize(150, 150)
          .setOrigin(Align.center)
          .setScale(0, 0)
          .touchOff()
          .setPosition(x, y, Align.center)
          .show(stage);
        img.addAction(Actions.sequence(
                Actions.scaleTo(3.3f, 3.3f, 0.4f,Interpolation.bounce),
                Actions.scaleTo(3, 3, 0.1f),
                Actions.alpha(0, 0.1f),
                Actions.removeActor()
        ));

        // Each particle gets its own random start delay, so the burst reads as a spray rather than
        // a ring.
        for (int i = 0, len = 100; i < len; i++) {
            ImageLight particle = game.getUI(
                    new ImageLight(game.getTextureRegion(R.sprite.Default_Particle)))
                    .setOrigin(Align.center)
                    .setScale(MathUtils.random(0.2f, 0.5f))
                    .touchOff()
                    .setPosition(x, y, Align.center)
                    .show(stage);
            // MathUtils.random(360) returns a whole number of degrees from 0 to 360, converted to
            // radians for cos and sin.
            float angle = MathUtils.random(360) * MathUtils.degreesToRadians;
            float dis = MathUtils.random(50, 200);
            // Offsets are added to the bottom-left x and y after centring, which moves the
            // particle's centre by the same amount. At angle 0 with dis 100, the particle ends 100
            // units to the right.
            float toX = MathUtils.cos(angle) * dis + particle.getX();
            float toY = MathUtils.sin(angle) * dis + particle.getY();
            float time = MathUtils.random(0.3f, 0.8f);
            particle.addAction(Actions.sequence(
                    Actions.delay(MathUtils.random(0.01f, 0.2f)),
                    Actions.moveTo(toX, toY, time, Interpolation.pow2Out),
                    Actions.scaleTo(0, 0, 0.1f,Interpolation.bounce),
                    Actions.removeActor()
            ));

        }
    }

    /**
     * Star burst centred on an actor's middle.
     */
    public static void playStar(Actor actor) {
        playStar(actor.getX(Align.center), actor.getY(Align.center));
    }

    /**
     * Full-screen celebration. It plays one particle sound and schedules four waves through
     * game.delayRun with i from 0 to 3. Each wave holds 50 yellow stars at random spots; each star
     * appears after a random delay, spins, arcs 40 to 80 units left or right while shrinking to
     * nothing, then is removed.
     */
    public static void playStar2() {
        playParticlesSound();
        // The stage is captured once here, but each wave reads game.getStage() again for its
        // random position, so the two can differ if the stage changes before a wave runs.
        final VStage stageTop = game.getStage();
        for (int i = 0; i < 4; i++) {
            game.delayRun(i, new Runnable() {
                @Override
                public void run() {
                    for (int j = 0; j < 50; j++) {
                        ImageLight particle = game.getUI(
                                new ImageLight(game.getTextureRegion(R.sprite.star1)))
                                .setOrigin(Align.center)
                                .setColor(Color.YELLOW)
                                .setScale(MathUtils.random(0.4f, 0.7f))
                                .touchOff()
                                .setPosition(MathUtils.random(game.getStage().getWidth()), MathUtils.random(game.getStage().getHeight()), Align.center)
                                .setVisible(false)
                                .show(stageTop);
                        float time = MathUtils.random(0.7f, 1.5f);
                        particle.addAction(Actions.sequence(
                                Actions.delay(MathUtils.random(0.3f)),
                                Actions.visible(true),
                                Actions.parallel(
                                        Actions.rotateTo(MathUtils.random(360, 720), time),
                                        Vctions.parabolaTo(particle.getX() + (MathUtils.randomBoolean() ? 1 : -1) * MathUtils.random(40, 80), particle.getY(), 2, time),
                                        Actions.scaleTo(0, 0, time)
                                ),
                                Actions.removeActor()
                        ));
                    }
                }
            });
        }
        // These two bursts start immediately, not after the waves.
        playStar3(stageTop.getRateX(0.25f), stageTop.getRateY(0.5f));
        playStar3(stageTop.getRateX(0.75f), stageTop.getRateY(0.5f));
    }

    /**
     * Larger, slower burst than playStar. It uses 100 yellow or orange stars, a 80 to 350 unit
     * spread, flights of 1.3 to 3.8 s and delays up to 0.8 s, and shows no central flash.
     */
    public static void playStar3(float x, float y) {
        VStage stage = game.getStage();
        for (int i = 0, len = 100; i < len; i++) {
            ImageLight particle = game.getUI(
                    new ImageLight(game.getTextureRegion(R.sprite.star2)))
                    .setOrigin(Align.center)
                    .setScale(MathUtils.random(0.2f, 0.5f))
                    .touchOff()
                    .setPosition(x, y, Align.center)
                    .setColor(MathUtils.randomBoolean() ? Color.YELLOW : Color.ORANGE)
                    .show(stage);
            float angle = MathUtils.random(360) * MathUtils.degreesToRadians;
            float dis = MathUtils.random(80, 350);
            float toX = MathUtils.cos(angle) * dis + particle.getX();
            float toY = MathUtils.sin(angle) * dis + particle.getY();
            float time = MathUtils.random(1.3f, 3.8f);
            particle.addAction(Actions.sequence(
                    Actions.delay(MathUtils.random(0.01f, 0.8f)),
                    Actions.moveTo(toX, toY, time, Interpolation.pow2Out),
                    Actions.scaleTo(0, 0, 0.2f,Interpolation.bounce),
                    Actions.removeActor()
            ));
        }
    }

    /**
     * Small spark of 10 particles. The horizontal offset is halved, so the spread is an upright
     * ellipse: with dis 100, a particle at 0 degrees ends 50 units right, and one at 90 degrees
     * ends 100 units up.
     */
    public static void playStar4(float x, float y) {
        VStage stage = game.getStage();
        for (int i = 0, len = 10; i < len; i++) {
            ImageLight particle = game.getUI(
                    new ImageLight(game.getTextureRegion(R.sprite.Default_Particle)))
                    .setOrigin(Align.center)
                    .setScale(MathUtils.random(0.2f, 0.5f))
                    .touchOff()
                    .setPosition(x, y, Align.center)
                    .show(stage);
            float angle = MathUtils.random(360) * MathUtils.degreesToRadians;
            float dis = MathUtils.random(20, 100);
            float toX = MathUtils.cos(angle) * dis*0.5f + particle.getX();
            float toY = MathUtils.sin(angle) * dis + particle.getY();
            float time = MathUtils.random(0.3f, 0.8f);
            particle.addAction(Actions.sequence(
                    Actions.delay(MathUtils.random(0.01f, 0.2f)),
                    Actions.moveTo(toX, toY, time, Interpolation.pow2Out),
                    Actions.moveBy(0, MathUtils.random(20, 30), time/2),
                    Actions.scaleTo(0, 0, 0.1f,Interpolation.bounce),
                    Actions.removeActor()
            ));

        }
    }

    /**
     * Spark centred on an actor's middle.
     */
    public static void playStar4(Actor actor) {
        playStar4(actor.getX(Align.center), actor.getY(Align.center));
    }

    /**
     * One puff of dust added to group g, so x and y are in g's coordinates. It starts invisible
     * with a random scale and rotation, then rises 60 to 100 units and drifts up to 30 sideways
     * over 1 s.
     */
    public static void playFog(Group g, float x, float y) {
        Image fog = game.getImage(R.sprite.wall_dust).touchOff()
          .setPosition(x, y, Align.center)
          .setAlpha(0)
          .setOrigin(Align.center)
          .setScale(MathUtils.random(0.4f, 0.8f))
          .setRotation(MathUtils.random(360))
          .show(g);
        float toX = x + MathUtils.random(-30, 30);
        float toY = y + MathUtils.random(60, 100);
        // The fade in of 0.3 s and the fade out of 0.7 s add up to the 1 s move, so the puff
        // vanishes just as it stops, and is then removed.
        fog.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.moveToAligned(toX, toY, Align.center, 1),
                        Actions.sequence(Actions.alpha(1, 0.3f), Actions.alpha(0, 0.7f))
                ),
                Actions.removeActor()
        ));
    }

    /**
     * Spray of 40 pooled actors from a point jittered by up to 5 units. Each arcs in 1 s to a spot
     * up to 50 units left or right and 5 up or down of the target, then is removed. The pool must
     * yield Actor instances.
     */
    public static void playDusting(Pool pool, float fromX, float fromY, float toX,
                                   float toY) {
        for (int i = 0, len = 40; i < len; i++) {
            Actor dust = game.getUI((Actor) pool.obtain())
              .touchOff()
              .setOrigin(Align.center)
              .setPosition(MathUtils.random(-5, 5) + fromX, MathUtils.random(-5, 5) + fromY,
                Align.center)
              .show(game.getStage());
            dust.addAction(Actions.sequence(
                    Vctions.parabolaToAligned(MathUtils.random(-50, 50) + toX,
                      MathUtils.random(-5, 5) + toY, Align.center, 1f, 0.8f),
                    Actions.removeActor()
            ));
        }
    }

    /**
     * MathUtils.random(int) includes both ends, so length minus 1 gives an index from 0 to 7, each
     * equally likely.
     */
    public static void playWowSound() {
        game.playSound(wows[MathUtils.random(wows.length - 1)]);
    }

    public static void playParticlesSound(){
        // Index from 0 to 2, inclusive, over the three keys.
        game.playSound(particles[MathUtils.random(particles.length-1)]);
    }

    public static void playClickSound() {
        // Picks one of 15 file names, click_0.mp3 through click_14.mp3, because random(14)
        // includes 14; each of them must exist as a loaded sound.
        game.playSound("music/click_" + MathUtils.random(14) + ".mp3");
    }

}
