/*
 * Manages the background of a free collage, made of a frame (a BlendOption) plus a
 * colour-or-pattern code stored in Preferences. The constructor restores the frame from its saved
 * index, and onStart pushes the saved code and that frame to the renderer. Menu 2 lists frames,
 * 502 lists patterns and 503 opens a colour picker; picks return through onItemSelected and
 * onColorChanged. Codes from 16777216 upward select a pattern by position, and lower values are
 * 24-bit colours. randomizeBackground sets both the code and the frame in one call.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.editor.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.CollageEditorRenderer;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.indexed.IndexedOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.item.MenuItem2;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.ItemFactory;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BaseEditorActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FreeCollageEditor extends OperationMenuPanel
{
    /**
     * Frame options loaded per activity; positions here are what PREF_FREE_COLLAGE_BG_FRAME
     * stores.
     */
    protected List frames;
    /**
     * Pattern items from the same factory call the border panel uses; position n becomes code
     * 16777216 + n.
     */
    protected List colors;
    protected CollageEditorRenderer bgCanvas;
    /**
     * The frame currently on the renderer; onItemSelected updates this field and the saved index
     * together.
     */
    protected BlendOption selectedFrame;

    public FreeCollageEditor( BaseEditorActivity activity, CollageEditorRenderer renderer )
    {
        super( activity, renderer );
        this.bgCanvas = renderer;
        this.colors = ItemFactory.createPatternItems( 0 );
        this.frames = ItemFactory.loadFrameCategories( this.activity );
        Preferences prefs = Preferences.getInstance();
        // The stored frame index (default 35) is used as-is. frames must hold more than 35
        // entries, and a saved index stays valid only while the frame list keeps its order and
        // length.
        int index = prefs.getInt( "PREF_FREE_COLLAGE_BG_FRAME", 35 );
        this.selectedFrame = ( BlendOption ) this.frames.get( index );
    }

    @Override
    protected List createMenuItems()
    {
        ArrayList items = new ArrayList();

        items.add( new MenuItem2( this.activity.getString( R.string.editor_common_frame ),
                "thumbs/menus/menu_frame.png", null, 2 ) );
        items.add( new MenuItem2( this.activity.getString( R.string.editor_common_color ),
                "thumbs/menus/menu_color.png", null, 503 ) );
        items.add( new MenuItem2( this.activity.getString( R.string.editor_common_pattern ),
                "thumbs/menus/menu_pattern.png", null, 502 ) );

        return items;
    }

    public void randomizeBackground()
    {
        int color;
        // Yields 0 or 1 with even odds: 1 picks a random pattern code, and 0 builds a random
        // opaque colour.
        int rand = ( int ) ( Math.random() * 2.0D );
        if ( rand == 1 )
            color = 16777216 + ( int ) ( Math.random() * this.colors.size() );
        else
        {
            Random localRandom = new Random();
            // Alpha 255 is set and then masked away, so argb(255, 1, 2, 3), which is 0xFF010203,
            // is stored as 66051.
            color = Color.argb( 255, localRandom.nextInt( 256 ), localRandom.nextInt( 256 ), localRandom.nextInt( 256 ) );
            color &= 16777215;
        }
        Preferences pref = Preferences.getInstance();
        pref.putInt( "PREF_FREE_COLLAGE_BG_COLOR", color );
        this.bgCanvas.selectOperation( color );
        // The frame is replaced as well as the colour, and it is passed to the renderer as a
        // one-element array.
        this.selectedFrame = pickRandomItem( new List[]
            { this.frames } );
        this.bgCanvas.setBgOperation( new BlendOption[]
            { this.selectedFrame } );
    }

    /**
     * Re-applies the saved colour or pattern code and the frame chosen in the constructor; no
     * render is requested here.
     */
    public void onStart()
    {
        Preferences pref = Preferences.getInstance();
        int color = pref.getInt( "PREF_FREE_COLLAGE_BG_COLOR", 16777232 );
        this.bgCanvas.selectOperation( color );
        this.bgCanvas.setBgOperation( new BlendOption[]{ this.selectedFrame } );
    }

    @Override
    protected void onColorChanged( int color )
    {
        // Same 24-bit mask as randomizeBackground, so picked colours never reach the pattern range.
        color &= 16777215;
        Preferences.getInstance().putInt( "PREF_FREE_COLLAGE_BG_COLOR", color );
        this.bgCanvas.selectOperation( color );
    }

    @Override
    protected void onMenuSelected( int position )
    {
        IndexedOverlay menuItem = ( IndexedOverlay ) this.menuItems.get( position );
        // Called for every top-level item before the switch, unlike BorderEditor, which calls it
        // only for the colour entry.
        prepareMenu();
        // Stays null for an index the switch does not handle, in which case no animation runs.
        AnimatorListenerAdapter listenerAdapter = null;
        switch ( menuItem.getIndex() )
        {
            case 2:
                listenerAdapter = new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd( Animator animation )
                    {
                        FreeCollageEditor.this.currentItems = FreeCollageEditor.this.frames;
                        // -1 when the selected frame is not in frames.
                        FreeCollageEditor.this.selectedIndex = FreeCollageEditor.this.frames.indexOf( FreeCollageEditor.this.selectedFrame );
                        FreeCollageEditor.this.switchMenu( 2 );
                    }

                };
                break;

            case 502:
                listenerAdapter = new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd( Animator animation )
                    {
                        FreeCollageEditor.this.currentItems = FreeCollageEditor.this.colors;
                        FreeCollageEditor.this.switchMenu( 502 );
                    }
                };
                break;

            case 503:
                listenerAdapter = new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd( Animator animation )
                    {
                        // The saved code is read when the animation ends, not when the item is
                        // tapped.
                        int value = Preferences.getInstance().getInt( "PREF_FREE_COLLAGE_BG_COLOR", 16777232 );
                        FreeCollageEditor.this.openColorPicker( value );
                    }

                };
                break;

        }
        if ( listenerAdapter != null )
            runAnimation( listenerAdapter );
    }

    @Override
    protected void onItemSelected( int index )
    {
        this.selectedIndex = index;
        updateMenu( false );
        switch ( this.menuType )
        {
            case 2:
                // index is a position in currentItems, which matches frames only because menu 2
                // set currentItems to frames.
                this.selectedFrame = ( ( BlendOption ) this.frames.get( index ) );
                // Saved so the constructor restores this frame next time.
                Preferences.getInstance().putInt( "PREF_FREE_COLLAGE_BG_FRAME", index );
                this.bgCanvas.setBgOperation( new BlendOption[]{ this.selectedFrame } );
                break;

            case 502:
                // Pattern position 5 is stored and applied as 16777221, the same encoding
                // randomizeBackground uses.
                index += 16777216;
                Preferences.getInstance().putInt( "PREF_FREE_COLLAGE_BG_COLOR", index );
                this.bgCanvas.selectOperation( index );
                break;
        }
    }
}
