/*
 * Runs a template collage editor on a StencilCollageRenderer. The constructor reads a template
 * index from the launching intent, and onSizeChanged applies that template to the renderer. The
 * top menu offers layouts (101), the background panel (102) and text (5); every index other than
 * 101 and 102 is handled by the base. onItemAdded routes a tapped sprite to the panel for its type
 * and tracks that panel in activeMode. The background uses the same PREF_COLLAGE_BG_COLOR code as
 * the border panel, so either one sees changes made by the other.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.view.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.R;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.AltGridEditActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.EditorBaseGlView;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.StencilCollageRenderer;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.filter.BlendOption;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.layout.shape.CollageTemplate;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.indexed.IndexedOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.filter.item.MenuItem2;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.collage.overlay.LayoutSprite;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.render.shader.TextureImage;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.sticker.StickerOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.overlay.text.TextOverlay;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.menu.Preferences;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.util.TemplateFactory;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.capture.EditorBase;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.BaseEditorActivity;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.editor.panel.CollageBorderPanel;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.editor.panel.CollageSlotPanel;
import com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.photo.corephoto.editor.panel.OperationMenuPanel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TemplateEditor extends EditorBase
{
    /**
     * Panel shown for TextureImage sprites, the photos placed in template slots.
     */
    protected CollageSlotPanel overlayTool;
    protected CollageTemplate selectedTemplate;
    /**
     * Border and background panel sharing this editor's renderer; the cast requires glView to be a
     * StencilCollageRenderer.
     */
    protected CollageBorderPanel backgroundPatterns;
    protected List templates;

    public TemplateEditor( BaseEditorActivity context )
    {
        super( context );
        // Uses this.activity and this.glView, so it depends on both being set once super returns.
        createTools();
        this.backgroundPatterns = new CollageBorderPanel( context, ( StencilCollageRenderer ) glView );
        // The index must be a valid position in templates, because it is used with get two lines
        // below.
        int index = context.getIntent().getExtras().getInt( "INTENT_TEMPLATE_INDEX" );
        // The number of templates built depends on how many image files the editor holds.
        this.templates = TemplateFactory.createTemplates( files.size() );
        this.selectedTemplate = ( CollageTemplate ) this.templates.get( index );
    }

    @Override
    protected List createMenuItems()
    {
        ArrayList items = new ArrayList();

        items.add( new MenuItem2( this.activity.getString( R.string.editor_collage_layout ),
                "thumbs/menus/menu_layout.png", null, 101 ) );
        items.add( new MenuItem2( this.activity.getString( R.string.editor_common_bg ),
                "thumbs/menus/menu_border.png", null, 102 ) );
        items.add( new MenuItem2( this.activity.getString( R.string.editor_common_text ),
                "thumbs/menus/menu_text.png", null, 5 ) );

        return items;
    }

    @Override
    public void showMenu( LayoutSprite sprite )
    {
        super.showMenu( sprite );
        ( ( StencilCollageRenderer ) this.glView ).clearRegionSelection();
        this.glView.requestRender();
    }

    @Override
    public void replaceImage( File file )
    {
        // A null file is ignored; otherwise the image replaces the one in the selected slot.
        if ( file != null )
            ( ( StencilCollageRenderer ) this.glView ).setImageAtSelected( file );
    }

    @Override
    protected void initView( EditorBaseGlView glView )
    {
        // Falls back to a StencilCollageRenderer, the type that every cast in this class expects.
        if ( glView == null )
            glView = new StencilCollageRenderer( this.activity, this );
        super.initView( glView );
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Preferences pref = Preferences.getInstance();
        int bgColor = pref.getInt( "PREF_COLLAGE_BG_COLOR", 16777232 );
        this.glView.selectOperation( bgColor );
    }

    @Override
    public void onItemAdded( LayoutSprite item )
    {
        // Text goes to textMode, images to overlayTool, stickers to stickerMode, and anything
        // else, or no sprite, back to this menu.
        OperationMenuPanel menu = null;
        if ( item != null )
        {
            if ( item instanceof TextOverlay )
                menu = this.textMode;
            else if ( item instanceof TextureImage )
            {
                menu = this.overlayTool;
                // The image panel is shown here as well as at the end, so it refreshes even when
                // it is already active.
                menu.showMenu( item );
            }
            else if ( item instanceof StickerOverlay )
                menu = this.stickerMode;
            else
                menu = this;
        }
        else
            menu = this;

        // The sprite goes to the current panel before any switch, so a panel that stays active
        // still receives it.
        this.activeMode.setSelectedSprite( item );
        // When the panel does not change, for example on tapping a second photo while overlayTool
        // is active, it is not closed and reopened.
        if ( this.activeMode == menu )
            return;

        if ( this.activeMode != null )
            this.activeMode.closeMenu();

        this.activeMode = menu;
        this.activeMode.showMenu( item );
    }

    /**
     * The selected template is re-applied on every size change; the width and height are not used.
     */
    @Override
    public void onSizeChanged( int width, int height )
    {
        ( ( StencilCollageRenderer ) this.glView ).setCollage( this.selectedTemplate );
    }

    @Override
    public void randomizeEffects()
    {
        int pick = ( int )( Math.random() * 2.0D );
        int bgColor;
        // values from 16777216 upward select a background pattern instead of a color
        if ( pick == 1 )
            bgColor = 16777216 + ( int )( Math.random() * this.backgroundPatterns.getPatternCount() );
        else {
            Random random = new Random();
            bgColor = Color.argb( 255, random.nextInt( 256 ), random.nextInt( 256 ), random.nextInt( 256 ) );
            // Drops the alpha byte so the colour stays below 16777216 and is not read as a
            // pattern.
            bgColor &= 16777215;
        }
        // Saved under the key the border panel reads and writes, so that panel starts from this
        // value.
        Preferences.getInstance().putInt( "PREF_COLLAGE_BG_COLOR", bgColor );
        this.glView.selectOperation( bgColor );
        this.glView.requestRender();
    }

    @Override
    public void saveImage( boolean exit )
    {
        ( ( StencilCollageRenderer ) this.glView ).clearRegionSelection();
        // The region selection is cleared before the base save runs.
        super.saveImage( exit );
    }

    public void setImagePaths( String[] paths )
    {
        ( ( StencilCollageRenderer ) this.glView ).setImagePaths( paths );
    }

    protected void createTools()
    {
        // The cast requires the hosting activity to be an AltGridEditActivity, or construction
        // fails.
        this.overlayTool = new CollageSlotPanel( ( AltGridEditActivity ) this.activity, this.glView, null, null );
    }


    public int countEmptyOverlays()
    {
        return ( ( StencilCollageRenderer ) this.glView ).getNumOfEmptyOverlays();
    }

    public boolean hasEmptySlot()
    {
        return ( ( StencilCollageRenderer ) this.glView ).isEmpty();
    }

    @Override
    protected void onMenuSelected( final int position )
    {
        IndexedOverlay menuItem = ( IndexedOverlay ) this.menuItems.get( position );
        prepareMenu();
        switch ( menuItem.getIndex() )
        {
            case 101:
                runAnimation( new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd( Animator animation )
                    {
                        TemplateEditor.this.currentItems = TemplateEditor.this.templates;
                        // Gives -1 when the selected template is not in the list, so no row is
                        // highlighted.
                        TemplateEditor.this.selectedIndex = TemplateEditor.this.templates.indexOf( TemplateEditor.this.selectedTemplate );
                        TemplateEditor.this.switchMenu( 101 );
                    }
                } );
                break;

            case 102:
                // The background entry runs no animation: the current panel closes and the border
                // panel opens with no sprite.
                if ( this.activeMode != null )
                    this.activeMode.closeMenu();
                this.activeMode = this.backgroundPatterns;
                this.activeMode.showMenu( null );
                break;

            default:
                // Entries without a case here, such as text (5), are handled by the base.
                super.onMenuSelected( position );
        }
    }

    @Override
    protected void onItemSelected( int index )
    {
        this.selectedIndex = index;
        updateMenu( false );

        // The cast runs for every menuType, so any list shown in currentItems must hold
        // BlendOption entries.
        BlendOption item = ( BlendOption ) currentItems.get( index );

        switch ( this.menuType )
        {
            case 101:
                // Picking a layout replaces the template and rebuilds the renderer's collage from
                // it.
                this.selectedTemplate = ( CollageTemplate ) item;
                ( ( StencilCollageRenderer ) this.glView ).setCollage( this.selectedTemplate );
                this.glView.requestRender();
                break;
        }
    }
}
