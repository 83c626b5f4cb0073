/*
 * Draws an Image with additive blending (source alpha, one), so its colour adds to what lies
 * beneath and brightens it. Afterwards the blending goes back to normal alpha blending and the
 * batch colour to white, so later actors draw as usual.
 */
package com.velrotra.edibleslime.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import var3d.net.center.VGame;

public class ImageLight extends Image {
    public ImageLight(TextureRegion region) {
        super(region);
    }

    public ImageLight(String tex_name) {
        super(VGame.game.getTextureRegion(tex_name));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        super.draw(batch, parentAlpha);
        batch.setBlendFunction(GL20.GL_SRC_ALPHA,
                GL20.GL_ONE_MINUS_SRC_ALPHA);
        batch.setColor(Color.WHITE);
    }
}
