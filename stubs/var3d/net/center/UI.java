package var3d.net.center;

// Stand-in for the var3d framework's actor builder (outside code that no registry serves): each
// setter acts on the actor at once and returns the builder; show() adds the actor and returns it.

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class UI<T extends Actor> {
    private final T actor;

    UI(T actor) {
        this.actor = actor;
    }

    public T show() {
        VGame.game.getStage().addActor(actor);
        return actor;
    }

    public T show(Group parent) {
        parent.addActor(actor);
        return actor;
    }

    public T show(Stage stage) {
        stage.addActor(actor);
        return actor;
    }

    public T getActor() {
        return actor;
    }

    public UI<T> setPosition(float x, float y) {
        actor.setPosition(x, y);
        return this;
    }

    public UI<T> setPosition(float x, float y, int align) {
        actor.setPosition(x, y, align);
        return this;
    }

    /** Puts the actor's bottom-left corner at the other actor's. */
    public UI<T> setPosition(Actor other) {
        actor.setPosition(other.getX(), other.getY());
        return this;
    }

    public UI<T> setX(float x) {
        actor.setX(x);
        return this;
    }

    public UI<T> setSize(float width, float height) {
        actor.setSize(width, height);
        return this;
    }

    public UI<T> setBounds(float x, float y, float width, float height) {
        actor.setBounds(x, y, width, height);
        return this;
    }

    public UI<T> setOrigin(int align) {
        actor.setOrigin(align);
        return this;
    }

    public UI<T> setOrigin(float x, float y) {
        actor.setOrigin(x, y);
        return this;
    }

    public UI<T> setRotation(float degrees) {
        actor.setRotation(degrees);
        return this;
    }

    public UI<T> setScale(float scale) {
        actor.setScale(scale);
        return this;
    }

    public UI<T> setScale(float scaleX, float scaleY) {
        actor.setScale(scaleX, scaleY);
        return this;
    }

    /** Multiplies the size (and the origin with it); the position stays. */
    public UI<T> setRate(float rate) {
        actor.setSize(actor.getWidth() * rate, actor.getHeight() * rate);
        actor.setOrigin(actor.getOriginX() * rate, actor.getOriginY() * rate);
        return this;
    }

    public UI<T> setAlpha(float alpha) {
        actor.getColor().a = alpha;
        return this;
    }

    public UI<T> setColor(Color color) {
        actor.setColor(color);
        return this;
    }

    public UI<T> setVisible(boolean visible) {
        actor.setVisible(visible);
        return this;
    }

    public UI<T> setName(String name) {
        actor.setName(name);
        return this;
    }

    public UI<T> touchOff() {
        actor.setTouchable(Touchable.disabled);
        return this;
    }

    /** Press feedback: darkens the actor while it is held. Never stops the event. */
    public UI<T> addClicAction() {
        actor.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                tint(0.8f);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                tint(1 / 0.8f);
            }

            private void tint(float f) {
                Color c = actor.getColor();
                c.set(Math.min(1, c.r * f), Math.min(1, c.g * f), Math.min(1, c.b * f), c.a);
            }
        });
        return this;
    }
}
