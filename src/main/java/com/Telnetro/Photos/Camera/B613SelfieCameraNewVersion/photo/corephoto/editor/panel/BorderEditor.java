/*
 * Builds the border panel for a collage renderer, covering border width, corner radius, solid
 * colour and background pattern. onMenuSelected dispatches on each top-level item's index: 501 and
 * 502 open sliders seeded from the renderer, 503 swaps the item list to patterns, and 504 opens a
 * colour picker. Slider moves come back through setSplit, and list picks come back through
 * onItemSelected, both keyed by menuType. Each change goes to the renderer and to Preferences.
 * Colour and pattern share one int preference: values up to 16777215 are 24-bit colours, and
 * 16777216 plus a list position selects a pattern.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.editor.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.CollageGLRenderer;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.indexed.IndexedOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.item.MenuItem2;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.ItemFactory;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BaseEditorActivity;

import java.util.ArrayList;
import java.util.List;

public class BorderEditor extends OperationMenuPanel
{
    /**
     * Pattern items shown by menu 503; a position in this list becomes a pattern code in
     * onItemSelected.
     */
    protected List patternList;
    /**
     * The same object handed to super as glView, kept with its concrete type so the border getters
     * and setters are reachable.
     */
    protected CollageGLRenderer borderCanvas;

    public BorderEditor( BaseEditorActivity activity, CollageGLRenderer glView )
    {
        super( activity, glView );
        this.borderCanvas = glView;
        this.patternList = ItemFactory.createPatternItems( 0 );
    }

    @Override
    protected List createMenuItems()
    {
        ArrayList list = new ArrayList();

        list.add( new MenuItem2( this.activity.getString( R.string.editor_common_width ),
                "thumbs/menus/menu_border.png", null, 501 ) );
        list.add( new MenuItem2( this.activity.getString( R.string.editor_common_radius ),
                "thumbs/menus/menu_border.png", null, 502 ) );
        list.add( new MenuItem2( this.activity.getString( R.string.editor_common_color ),
                "thumbs/menus/menu_color.png", null, 504 ) );
        list.add( new MenuItem2( this.activity.getString( R.string.editor_common_pattern ),
                "thumbs/menus/menu_pattern.png", null, 503 ) );

        return list;
    }

    public int getPatternCount()
    {
        return this.patternList.size();
    }

    @Override
    protected void onColorChanged( int color )
    {
        // Keeps only the low 24 bits, so a colour can never reach the pattern range at 16777216
        // and up; opaque white 0xFFFFFFFF becomes 16777215.
        color &= 16777215;
        Preferences pref = Preferences.getInstance();
        pref.putInt( "PREF_COLLAGE_BG_COLOR", color );
        this.borderCanvas.selectOperation( color );
        this.borderCanvas.requestRender();
    }

    @Override
    protected void onMenuSelected( int position )
    {
        IndexedOverlay menuItem = ( IndexedOverlay ) this.menuItems.get( position );
        switch ( menuItem.getIndex() )
        {
            case 501:
                runAnimation( new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd( Animator animation )
                    {
                        // The slider shows width times 10, the inverse of setSplit's division by
                        // 10; a width of 0.3 opens the slider at 3.0.
                        BorderEditor.this.showSlider( 501, R.array.collageBorderWidth, new float[]
                                { 10.0F * BorderEditor.this.borderCanvas.getBorderWidth() } );
                    }

                } );
                break;

            case 502:
                runAnimation( new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd( Animator animation )
                    {
                        // Inverse of setSplit's value * 0.2, so a radius of 0.1 opens the slider
                        // at 0.5.
                        BorderEditor.this.showSlider( 502, R.array.collageBorderRadius, new float[]
                                { ( BorderEditor.this.borderCanvas.getBorderRadius() - 0.0F ) / 0.2F } );
                    }

                } );
                break;

            case 503:
                runAnimation( new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd( Animator animation )
                    {
                        // The list must be swapped before switchMenu, or the new menu would show
                        // the previous items.
                        BorderEditor.this.currentItems = BorderEditor.this.patternList;
                        BorderEditor.this.switchMenu( 503 );
                    }

                } );
                break;

            case 504:
                // Unlike the other entries, the colour picker opens at once, with no animation.
                prepareMenu();
                Preferences pref = Preferences.getInstance();
                int colorValue = pref.getInt( "PREF_COLLAGE_BG_COLOR", 16777232 );
                openColorPicker( colorValue );
        }
    }

    @Override
    protected void onItemSelected( int position )
    {
        // Recorded before updateMenu so the redrawn menu highlights the new position.
        this.selectedIndex = position;

        updateMenu( false );

        switch ( this.menuType )
        {
            case 503:
                // Turns a list position into a pattern code stored under the colour key: position
                // 3 becomes 16777219.
                position += 16777216;

                Preferences pref = Preferences.getInstance();
                pref.putInt( "PREF_COLLAGE_BG_COLOR", position );
                this.borderCanvas.selectOperation( position );
                this.borderCanvas.requestRender();
                break;

        }
    }

    @Override
    protected void setSplit( float value )
    {
        float resultValue;
        Preferences pref;
        switch ( this.menuType )
        {

            // The stored and applied width is the slider value divided by 10, so slider 5.0 gives
            // width 0.5.
            case 501:
                this.borderCanvas.setBorderWidth( value / 10.0F );
                pref = Preferences.getInstance();
                pref.putFloat( "PREF_COLLAGE_BG_BORDER_WIDTH", value / 10.0F );
                break;

            case 502:
                // Slider 0.5 gives radius 0.1; the same value goes to the renderer and to
                // Preferences.
                resultValue = value * 0.2F + 0.0F;
                this.borderCanvas.setBorderRadius( resultValue );
                pref = Preferences.getInstance();
                pref.putFloat( "PREF_COLLAGE_BG_BORDER_RADIUS", resultValue );
                break;

        }
        // A render is requested for every menuType, including ones this switch leaves unchanged.
        this.borderCanvas.requestRender();
    }

}
