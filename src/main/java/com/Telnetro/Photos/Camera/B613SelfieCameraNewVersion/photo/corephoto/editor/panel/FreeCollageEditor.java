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

/**
 * Background panel for free collages. It keeps its own PREF_FREE_COLLAGE_BG_* keys, separate from
 * the template collage.
 */
public class FreeCollageEditor extends OperationMenuPanel
{
    protected List frames2;
    protected List colors;
    protected CollageEditorRenderer bgCanvas;
    protected BlendOption selectedFrame;

    public FreeCollageEditor( BaseEditorActivity paramBaseEditorActivity, CollageEditorRenderer paramCollageEditorRenderer )
    {
        super( paramBaseEditorActivity, paramCollageEditorRenderer );
        this.bgCanvas = paramCollageEditorRenderer;
        this.colors = ItemFactory.createPatternItems( 0 );
        this.frames2 = ItemFactory.loadFrameCategories( this.activity );
        Preferences localObject = Preferences.getInstance();
        // The stored frame index (default 35) is used as-is. frames2 must hold more than 35
        // entries, and a saved index stays valid only while the frame list keeps its order and
        // length.
        int index = localObject.getInt( "PREF_FREE_COLLAGE_BG_FRAME", 35 );
        this.selectedFrame = ( BlendOption ) this.frames2.get( index );
    }

    @Override
    protected List createMenuItems()
    {
        ArrayList localArrayList = new ArrayList();

        // Ids: 2 frame, 503 colour, 502 pattern. 502 and 503 have the opposite meanings to those
        // in BorderEditor.
        localArrayList.add( new MenuItem2( this.activity.getString( R.string.editor_common_frame ),
                "thumbs/menus/menu_frame.png", null, 2 ) );
        localArrayList.add( new MenuItem2( this.activity.getString( R.string.editor_common_color ),
                "thumbs/menus/menu_color.png", null, 503 ) );
        localArrayList.add( new MenuItem2( this.activity.getString( R.string.editor_common_pattern ),
                "thumbs/menus/menu_pattern.png", null, 502 ) );

        return localArrayList;
    }

    public void openGallery()
    {
        int index;
        // Randomises the background with equal odds of pattern or colour, then picks a random
        // frame.
        int rand = ( int ) ( Math.random() * 2.0D );
        if ( rand == 1 )
            index = 16777216 + ( int ) ( Math.random() * this.colors.size() );
        else
        {
            Random localRandom = new Random();
            index = Color.argb( 255, localRandom.nextInt( 256 ), localRandom.nextInt( 256 ), localRandom.nextInt( 256 ) );
            index += 0;
            // Drops the alpha so the colour stays below the 16777216 pattern range.
            index &= 16777215;
        }
        Preferences pref = Preferences.getInstance();
        // Only the colour is persisted. The random frame is not written to
        // PREF_FREE_COLLAGE_BG_FRAME, so the constructor reloads the earlier frame next time.
        pref.putInt( "PREF_FREE_COLLAGE_BG_COLOR", index );
        this.bgCanvas.selectOperation( index );
        this.selectedFrame = pickRandomItem( new List[]
            { this.frames2 } );
        this.bgCanvas.setBgOperation( new BlendOption[]
            { this.selectedFrame } );
    }

    /**
     * Pushes the stored background value and the current frame to the renderer. The default
     * 16777232 is pattern 16.
     */
    public void onStart()
    {
        Preferences pref = Preferences.getInstance();
        int index = pref.getInt( "PREF_FREE_COLLAGE_BG_COLOR", 16777232 );
        this.bgCanvas.selectOperation( index );
        this.bgCanvas.setBgOperation( new BlendOption[]{ this.selectedFrame } );
    }

    @Override
    protected void onColorChanged( int index )
    {
        index += 0;
        // Same 24-bit mask as openGallery, so picked colours never reach the pattern range.
        index &= 16777215;
        Preferences.getInstance().putInt( "PREF_FREE_COLLAGE_BG_COLOR", index );
        this.bgCanvas.selectOperation( index );
    }

    @Override
    protected void onMenuSelected( int position )
    {
        IndexedOverlay menuItem = ( IndexedOverlay ) this.menuItems.get( position );
        prepareMenu();
        // Unlike BorderEditor, all three entries wait for the animation to finish. Ids without a
        // case do nothing and are not passed to a superclass.
        AnimatorListenerAdapter listenerAdapter = null;
        switch ( menuItem.getIndex() )
        {
            case 2:
                listenerAdapter = new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd( Animator paramAnonymousAnimator )
                    {
                        FreeCollageEditor.this.currentItems = FreeCollageEditor.this.frames2;
                        // -1 when the selected frame is not in frames2.
                        FreeCollageEditor.this.selectedIndex = FreeCollageEditor.this.frames2.indexOf( FreeCollageEditor.this.selectedFrame );
                        FreeCollageEditor.this.switchMenu( 2 );
                    }

                };
                break;

            case 502:
                listenerAdapter = new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd( Animator paramAnonymousAnimator )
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
                    public void onAnimationEnd( Animator paramAnonymousAnimator )
                    {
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
                this.selectedFrame = ( ( BlendOption ) this.frames2.get( index ) );
                // The frame index is saved so the constructor can restore it.
                Preferences.getInstance().putInt( "PREF_FREE_COLLAGE_BG_FRAME", index );
                this.bgCanvas.setBgOperation( new BlendOption[]{ this.selectedFrame } );
                break;

            case 502:
                // Pattern position 3 is stored as 16777219.
                index += 16777216;
                Preferences.getInstance().putInt( "PREF_FREE_COLLAGE_BG_COLOR", index );
                this.bgCanvas.selectOperation( index );
                break;
        }
    }
}
