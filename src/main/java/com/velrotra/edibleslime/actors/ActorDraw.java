/*
 * Keeps an editable Pixmap and a Texture uploaded from it, sized to the pixmap. drawPixmap stamps
 * a brush onto the pixmap, centred on a point given with y counting up, then re-uploads the pixmap
 * so draw shows the change. setPixmap must be called before drawPixmap.
 */
package com.velrotra.edibleslime.actors;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public class ActorDraw extends Actor {

    private Pixmap pixmap;
    private Texture texture;

    public void setPixmap(Pixmap pixmap) {
        this.pixmap = pixmap;
        texture = new Texture(pixmap);
        texture.setFilter(Texture.TextureFilter.Linear,
                Texture.TextureFilter.Linear);
        setSize(texture.getWidth(), texture.getHeight());
        setOrigin(Align.center);
    }

    public void drawPixmap(Pixmap pixmap,int x,int y){
        Pixmap.Blending tmp = this.pixmap.getBlending();
        // With blending off, drawPixel writes the pixmap's current colour as is instead of mixing
        // it with what is already there; the previous mode is restored afterwards.
        this.pixmap.setBlending(Pixmap.Blending.None);
        x = x - pixmap.getWidth() / 2;
        // Pixmap rows run top-down, so y is flipped and centred. With a canvas 100 high, a 10-high
        // brush and y=30: 100-(30+5)=65.
        y = this.pixmap.getHeight() - (y + pixmap.getHeight() / 2);

        // Copy only the opaque white pixels (0xFFFFFFFF) of the brush
        for (int i = 0; i < pixmap.getWidth(); i++) {
            for (int j = 0; j < pixmap.getHeight(); j++) {
                if (pixmap.getPixel(i, j) == -1)
                    this.pixmap.drawPixel(x + i, y + j);
            }
        }

        this.pixmap.setBlending(tmp);
        // Re-uploads the whole pixmap into the existing texture at 0,0.
        texture.draw(this.pixmap, 0, 0);
    }

    public void draw(Batch batch, float parentAlpha) {
        if(texture!=null)
            batch.draw(texture, getX(), getY(), getOriginX(), getOriginY(),
                    getWidth(), getHeight(), getScaleX(), getScaleY(),
                    getRotation(), 0, 0, (int) getWidth(), (int) getHeight(),
                    false, false);
    }
}
