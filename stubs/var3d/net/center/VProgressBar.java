package var3d.net.center;

// Stand-in for the var3d framework's progress bar (outside code that no registry serves): the
// background image, then the fill image cut from the left to value x width.

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class VProgressBar extends Actor {
    private final TextureRegion bg, fill, part = new TextureRegion();
    private float value;

    public VProgressBar(TextureRegion bg, TextureRegion fill) {
        this.bg = bg;
        this.fill = fill;
        setSize(bg.getRegionWidth(), bg.getRegionHeight());
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        batch.draw(bg, getX(), getY(), getWidth(), getHeight());
        float p = MathUtils.clamp(value, 0, 1);
        part.setRegion(fill);
        part.setRegionWidth(Math.round(fill.getRegionWidth() * p));
        batch.draw(part, getX(), getY(), getWidth() * p, getHeight());
    }
}
