package var3d.net.center;

// Stand-in for the var3d framework's frame animation actor (outside code that no registry serves).

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public class ActorAnimation extends Actor {
    private final Animation<TextureRegion> animation;
    private float stateTime;
    private Action hide;

    public ActorAnimation(TextureRegion[] frames) {
        animation = new Animation<>(0.1f, frames);
        setSize(frames[0].getRegionWidth(), frames[0].getRegionHeight());
    }

    public void setFrameTime(float seconds) {
        animation.setFrameDuration(seconds);
    }

    public void setPlayMode(Animation.PlayMode mode) {
        animation.setPlayMode(mode);
    }

    /** Hides the actor the given seconds from now, replacing an earlier hide. */
    public void addEndHiddenActions(float seconds) {
        if (hide != null) removeAction(hide);
        hide = new SequenceAction(Actions.delay(seconds), Actions.visible(false));
        addAction(hide);
    }

    /** Starts from the first frame and shows the actor. */
    public void play() {
        stateTime = 0;
        setVisible(true);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        stateTime += delta;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        batch.draw(animation.getKeyFrame(stateTime), getX(), getY(), getOriginX(), getOriginY(),
                getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }
}
