/*
 * Builds a panel on a scroll background with a single-column table, one cell per item name. Each
 * cell is a group of width panel-width minus 40 and height itemY, with the scaled item image
 * centred in it. Clicking a cell passes its index in items to the listener. The close button plays
 * a sound and hides the panel.
 */
package com.velrotra.edibleslime.groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.velrotra.edibleslime.MListener;
import com.velrotra.edibleslime.R;

import var3d.net.center.VGame;

public class ItemBar extends Group {
    private MListener mListener;

    public Array<String> items;

    public ItemBar(float ratio, float itemY, Array<String> items) {
        this.items=items;
        Image scrollBck = VGame.game.getImage(R.images.scroll).show(this);
        setSize(scrollBck.getWidth(), scrollBck.getHeight());

        Table table = new Table();

        for (int i=0;i<items.size;i++) {

            Group group = VGame.game.getGroup(getWidth() - 40f, itemY).getActor();

            Image item = VGame.game.getImage(items.get(i)).setRate(ratio).addClicAction()
                    .setPosition(group.getWidth()/2,group.getHeight()/2,1)
                    .show(group);

            table.add(group);
            table.row();

            // A final copy of the loop index for the listener; it is the item's position in items.
            final int id = i;
            group.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // setListener must have been called before any item is clicked, since
                    // mListener is used directly.
                    mListener.onItemClicked(id);
                }
            });

        }

        // The pane is inset 25 from the left and 15 from the bottom, and is 80 shorter than the
        // panel, leaving room at the top.
        VGame.game.getScrollPane(table, Color.CLEAR)
                .setBounds(25f, 15, getWidth() - 40f, getHeight() - 80F)
                .show(this);

        Image close = VGame.game.getImage(R.images.ok_button_1).addClicAction()
                .setPosition(getWidth(), getHeight(),Align.top).show(this);

        close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                VGame.game.playSound(R.music.click_double_digital);
                // Hidden rather than removed, so the same panel and listener can be shown again.
                setVisible(false);
            }
        });
    }

    public void setListener(MListener mListener) {
        this.mListener = mListener;
    }
}
