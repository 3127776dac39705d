/*
 * Supplies the action menu for one selected sprite: remove, layer up and down, rotate left and
 * right, and size. The overrides of setSelectedSprite and showMenu keep selectedItem equal to the
 * sprite the base panel was given. Every action except size acts on that sprite as soon as its
 * entry is tapped. Size opens a slider whose value returns through setSplit.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.editor.panel;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.LayoutSprite;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.EditorBaseGlView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.indexed.IndexedOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.item.MenuItem2;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BaseEditorActivity;

import java.util.ArrayList;
import java.util.List;

public class OverlayEditor extends OperationMenuPanel
{
    /** The sprite the menu acts on: selectedSprite as set by showMenu/setSelectedSprite. */
    protected LayoutSprite selectedItem;

    /**
     * Both overrides pass the sprite to the base first, then record it for the actions below.
     */
    @Override
    public void setSelectedSprite(LayoutSprite sprite) {
        super.setSelectedSprite(sprite);
        selectedItem = sprite;
    }

    @Override
    public void showMenu(LayoutSprite sprite) {
        super.showMenu(sprite);
        selectedItem = sprite;
    }

    public OverlayEditor( BaseEditorActivity activity, EditorBaseGlView glView )
    {
        super( activity, glView );
    }

    @Override
    protected List createMenuItems()
    {
        ArrayList items = new ArrayList();

        items.add( new MenuItem2( this.activity.getString( R.string.editor_action_remove ),
                "thumbs/menus/text_remove.png", null, 501 ) );
        items.add( new MenuItem2( this.activity.getString( R.string.editor_action_up ),
                "thumbs/menus/layer_up.png", null, 502 ) );
        items.add( new MenuItem2( this.activity.getString( R.string.editor_action_down ),
                "thumbs/menus/layer_down.png", null, 503 ) );
        items.add( new MenuItem2( this.activity.getString( R.string.editor_action_left ),
                "thumbs/menus/menu_rotate_left.png", null, 506 ) );
        items.add( new MenuItem2( this.activity.getString( R.string.editor_action_right ),
                "thumbs/menus/menu_rotate_right.png", null, 505 ) );
        items.add( new MenuItem2( this.activity.getString( R.string.editor_action_size ),
                "thumbs/menus/menu_reso.png", null, 504 ) );


        return items;
    }

    @Override
    protected void onMenuSelected( int position )
    {
        // Runs for every entry before the action on selectedItem.
        prepareMenu();
        IndexedOverlay menuItem = ( IndexedOverlay ) this.menuItems.get( position );
        switch ( menuItem.getIndex() )
        {

            case 501:
                this.glView.removeItem( this.selectedItem );
                break;

            case 502:
                this.glView.moveToFront( this.selectedItem );
                break;

            case 503:
                this.glView.moveToBack( this.selectedItem );
                break;

            case 504:
                // Maps the current X scale to a slider value, the inverse of setSplit: scale 2.0
                // opens the slider at 0.5.
                showSlider( 504, R.array.overlaySize, new float[]
                        { ( this.selectedItem.getContentScaleX() - 0.5F ) / 3.0F } );
                break;

            case 505:
                // Each tap adds a fixed 0.08 to the rotation, and case 506 subtracts the same
                // step.
                float val = ( float ) ( this.selectedItem.getRotation() + 0.08 );
                this.selectedItem.setRotation( val );
                this.glView.requestRender();
                break;

            case 506:
                // val was declared in case 505 and is in scope for the whole switch block, so it
                // is reused here without a new declaration.
                val = ( float ) ( this.selectedItem.getRotation() - 0.08 );
                this.selectedItem.setRotation( val );
                this.glView.requestRender();
                break;

        }
    }

    @Override
    protected void setSplit( float value )
    {
        // Slider 0.5 maps to scale 2.0; both axes get the same scale, while the slider is seeded
        // from X only.
        value = value * 3.0F + 0.5F;
        this.selectedItem.setContentScaleX( value );
        this.selectedItem.setContentScaleY( value );
        this.glView.requestRender();
    }

}
