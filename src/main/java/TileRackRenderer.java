import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/* TileRackRenderer Class                                   */
/* This class draws the tiles of one player's rack: the     */
/* bottom row with marked tiles and the cursor, the side    */
/* stacks on the left and right, and the row of fixed       */
/* tiles.                                                   */

public final class TileRackRenderer
{ 
  //----- Class members of a TileRackRenderer
  public Vector tiles            = null;       
  public Vector tileSuits        = null;         
  public Vector[] buckets        = new Vector[6];
  public Vector[] runs5          = new Vector[8];
  public Vector[] runs3          = new Vector[8];
  public Vector[] runs2          = new Vector[5];
  /**
   * cursor is 1-based: 0 draws no cursor, 1 to tiles.size() points at a tile, and any larger value
   * puts it on the table.
   */
  public int      cursor         = 17;
  public Vector   markedIndexes  = null;   
  public Vector   extras         = null;   
  public Vector   fixedTiles     = null;     
  public Vector   fixedSuits     = null;    
  public int      position       = 0;
  public long     timestamp      = 0;
  public int      selectedTile   = -1;

  private GameCanvas game;
 
  //------------------------------------------------
  // Constructor
  //------------------------------------------------
  public TileRackRenderer(GameCanvas thegame, int rackPosition)
  {
    //----- Record the passed parameters
    position    = rackPosition;
    game        = thegame;

    //----- Initialize the inner members
    tiles           = new Vector();
    tileSuits       = new Vector();
    for(int idx=0;idx<buckets.length;idx++) buckets[idx] = new Vector();
    for(int idx=0;idx<runs5.length;idx++) runs5[idx] = new Vector();
    for(int idx=0;idx<runs3.length;idx++) runs3[idx] = new Vector();
    for(int idx=0;idx<runs2.length;idx++) runs2[idx] = new Vector();
    markedIndexes   = new Vector();    
    fixedTiles      = new Vector();    
    fixedSuits      = new Vector();    
    extras          = new Vector();
    selectedTile    = -1;
    cursor          = 17;     
  }  

  //------------------------------------------------
  // Draw a partially complete stack
  //------------------------------------------------
  public final void drawPartial(Graphics g, int count)
  {
    // Tiles overlap in steps of 7 px and the last one shows its full 26 px width. For 14 tiles,
    // (240 - 91 - 26)/2 = 61.
    int starty,startx;

    //----- Compute the x-offset to draw the tile at the
    //----- bottom tile rack so it appears centered
    startx = (240 - ((tiles.size()-1) * 7) - 26) / 2;

    // Below racks[0]'s size the bottom row shows tiles 0 to count, count + 1 of them; otherwise it
    // is not drawn here.
    if (count < GameCanvas.racks[0].tiles.size())
    {
      for(int index=0;index<=count;index++)
      {
        // The sheet column is the tile id minus 3 and the row is the suit, each cell 26 by 36.
        // Tile 5 of suit 2 shifts the sheet left 52 px and up 72 px.
        drawTile(g,startx + (index * 7), 279,
                         Vectors.at(tiles,index),Vectors.at(tileSuits,index),GameCanvas.tileSheet);
      }                                           
    }    

    if (count < GameCanvas.racks[2].tiles.size())
    {
      for(int index=0;index<=count;index++)
      {
         // Side tiles are drawn face down, stepping 8 px (index<<3) down from y 47.
         starty = 47+(index<<3);
         g.setClip(0,starty,26,36);
         g.drawImage(GameCanvas.tileImage, 0, starty, Graphics.LEFT|Graphics.TOP);
      }
    } 
    else GameCanvas.racks[2].drawLeftStack(g);
    if (count < GameCanvas.racks[1].tiles.size())
    {
      // The right stack fills from its last slot upward, count tiles, so it grows opposite to the
      // left one.
      for(int index=GameCanvas.racks[1].tiles.size()-1;index>GameCanvas.racks[1].tiles.size()-1-count;index--)
      {
         starty = 47+(index<<3);
         g.setClip(214,starty,26,36);
         g.drawImage(GameCanvas.tileImage, 214, starty, Graphics.LEFT|Graphics.TOP);
      }
    } 
    else GameCanvas.racks[1].drawRightStack(g);
  }

  //------------------------------------------------
  // Draw the current tile row.  This method draws
  // the current tiles for each of the on board
  // players.  This row contains the tiles and the
  // marked tiles.
  //------------------------------------------------
  public final void drawTiles(Graphics g) 
  {           
    int starty,startx,cursorIndex;
  
    //----- Compute the x-offset so it appears centered        
    startx = (240 - ((tiles.size()-1) * 7) - 26) / 2;

    for(int index=0;index<tiles.size();index++)
    {      
      starty = 279;
             
      //----- Marked tiles are raised
      for(int mark=0;mark<markedIndexes.size();mark++) 
      {              
        // Each matching mark lifts the tile by 6 px.
        if (index == Vectors.at(markedIndexes,mark))
            starty -= 6;         
      }  
        
      //----- Draw the current and marked tiles   
      drawTile(g,startx + (index * 7), 
                 starty, 
                 Vectors.at(tiles,index), 
                 Vectors.at(tileSuits,index), 
                 GameCanvas.tileSheet);
    }

    //----- Now draw the cursor if it is on a tile
    if (cursor > 0 && cursor <= tiles.size())
    {
       cursorIndex = cursor - 1; 

       // (7 - width)/2 centers the cursor over the 7 px strip of its tile that stays visible.
       startx = startx + (cursorIndex * 7) + 
            ((7-GameCanvas.cursorImage.getWidth())/2);
            
       // The cursor is centered vertically on the top edge of the row.
       starty = 279 - (GameCanvas.cursorImage.getHeight()/2);

       for(int mark=0;mark<markedIndexes.size();mark++) 
       {              
         // With a marked tile the cursor rises 6 px once.
         if (cursorIndex == Vectors.at(markedIndexes,mark))
         {
           starty -= 6;
           break;
         }
       }  

       //----- Draw the cursor image now.
       g.setClip(startx, starty, GameCanvas.cursorImage.getWidth(),GameCanvas.cursorImage.getHeight());
       g.drawImage(GameCanvas.cursorImage, startx, starty, Graphics.LEFT|Graphics.TOP);           
    }

    //--- Draw the game table unless the game is in state 16
    if (game.state != 16) 
    {
      g.setClip(0,0,240,320);
      // The table is anchored by its bottom right corner to the screen corner at 240,320.
      g.drawImage(GameCanvas.tableImage, 240, 320, Graphics.BOTTOM|Graphics.RIGHT);
      
      if(GameCanvas.flags[8] == 1)
      {
        // With flags[8] set and drawCount non-zero, the cursor moves to the table slot,
        // tiles.size() + 1.
        if (game.drawCount != 0)                                                
            cursor = tiles.size() + 1;
        
        GameCanvas.refresh();        
      }
    }
    
    //----- After table is drawn, we can draw the cursor on the table if needed
    if (cursor > tiles.size())
    {
      // This is drawn after the table so the cursor shows on top of it.
      startx = 2 + GameCanvas.tableImage.getWidth()/2 - GameCanvas.cursorImage.getWidth()/2;
      starty = 255 - GameCanvas.cursorImage.getHeight()/2;

      g.setClip(startx, starty, GameCanvas.cursorImage.getWidth(),GameCanvas.cursorImage.getHeight());
      g.drawImage(GameCanvas.cursorImage, startx, starty, Graphics.LEFT|Graphics.TOP);
    }
  }

  //------------------------------------------------
  // Draw the row of fixed tiles that are associated
  // with the players rack, placed according to the
  // position of the rack.
  //------------------------------------------------
  public final void drawFixedRow(Graphics g)
  {
    int starty = 0;
    int startx = 0;

    // Positions other than 0, 1 and 2 draw the row from 0,0.
    switch(position)
    {
      case 0: {
                   // bottom rack: centered
                   startx = (240 - (fixedTiles.size() * 7)) / 2;
                   starty = 228;
                 } break;

      case 1:  {
                   // right rack
                   startx = 194 - ((fixedTiles.size() - 1) * 7) - 26;
                   starty = 43; 
                 } break;

      case 2:  {
                    // left rack
                    startx = 46;
                    starty = 97;
                 } break;
    }      

    // Fixed tiles are drawn face up
    for(int index=0;index<fixedTiles.size();index++)
        drawTile(g, startx + (index * 7), starty, Vectors.at(fixedTiles,index),
                                    Vectors.at(fixedSuits,index), GameCanvas.tileSheet);                         
  }
 
  //------------------------------------------------
  // Draw the tile image given the x and y position,
  // the tileIndex and the tileSuit.  The setClip
  // method bounds the tile and the sheet is offset
  // so that the wanted tile falls into the clip.
  //------------------------------------------------
  private static void drawTile(Graphics g, int startx, int starty, int tileIndex, int tileSuit, Image sheet)
  {
     //----- Create a Clipping Region
     g.setClip(startx, starty, 26, 36);
  
     //----- Tiles 16 and 17 are stored in the first columns of the sheet
     if (tileIndex == 16 || tileIndex == 17) tileIndex -= 13;        
    
     //----- Offset the sheet by column and row
     g.drawImage(sheet,                         
                       startx - ((tileIndex-3) * 26), 
                       starty - (tileSuit * 36),                   
                       Graphics.LEFT|Graphics.TOP);
  } 
  
  //----- Draw the right stack images, drawing individual tiles as necessary
  public final void drawRightStack(Graphics g)
  {
    int index;
    int starty;
    // base 18 is the stack height used for centering. With 10 tiles the stack starts at 47 +
    // (8*8)/2 = 79.
    int base = 18;      
    
    //----- Compute the the starting y position given the number of tiles
    starty = 47 + (((base - tiles.size())<<3) / 2); 
    // Drawing from the last tile back lets each upper tile cover the top of the one below it.
    for(index=tiles.size()-1;index >= 0;index--) 
    {
      //----- Draw the tile
      g.setClip(214,starty+(index<<3),26,36);
      g.drawImage(GameCanvas.tileImage, 214, starty+(index<<3), Graphics.LEFT|Graphics.TOP);
    }
    
    // The side marker shows at the top right only in sideMode 1.
    if (game.sideMode != 1) return;
    
    g.setClip(0,0,240,320);
    g.drawImage(GameCanvas.sideMarker,240 - GameCanvas.sideMarker.getWidth(),24,Graphics.LEFT|Graphics.TOP);            
  }

  //----- Draw the left stack images, drawing individual tiles as necessary
  public final void drawLeftStack(Graphics g)
  {
    int index;
    int starty;    
    int base = 18;

    //----- Compute the the starting y position given the number of tiles      
    starty = 47 + (((base - tiles.size())<<3) / 2); 
    // Drawing first to last lets each lower tile cover the one above it.
    for(index=0;index<tiles.size();index++) 
    {
      //----- Draw the tile
      g.setClip(0,starty+(index<<3),26,36);
      g.drawImage(GameCanvas.tileImage, 0, starty+(index<<3), Graphics.LEFT|Graphics.TOP);
    }

    // The side marker shows at the top left only in sideMode 2.
    if (game.sideMode != 2) return;
    
    g.setClip(0,0,240,320);
    g.drawImage(GameCanvas.sideMarker,0,24,Graphics.LEFT|Graphics.TOP);
  }
}
