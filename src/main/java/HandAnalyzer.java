import java.util.Vector;

/* HandAnalyzer Class                                           */
/* This class analyzes a hand of tile values.  It counts how    */
/* often each tile repeats, then collects runs of consecutive   */
/* values (5 or more, 3 or more and 2 or more) from the tiles   */
/* that appear at least once, twice or three times.             */

public final class HandAnalyzer
{
  //----- Keeps count of how many of each tile the player has
  public Vector[] buckets = new Vector[6]; 

  //----- Starting tiles of the runs found in the hand
  public Vector[] runs5 = new Vector[8];
  /**
   * Slot k of runs5, runs3 and runs2 holds the first tiles of runs exactly 5+k, 3+k and 2+k tiles
   * long. So runs5 covers lengths 5 to 12, runs3 lengths 3 to 10 and runs2 lengths 2 to 6. A
   * longer run also records its start in every shorter slot.
   */
  public Vector[] runs3 = new Vector[8];
  public Vector[] runs2 = new Vector[5];

  //----- Combination to take out of the hand
  public Hand meld = null;

  //----- Variables required for processing
  private Vector candidates;
  private Vector tiles;

  //----- Holds the players hand minus any combinations
  public Vector result;

  //------------------------------------------------
  // Constructor
  //------------------------------------------------
  public HandAnalyzer(Hand testMeld, Vector  rackTiles)
  {
    int index;

    //----- Initilaize the buckets vectors
    for(index=0;index<buckets.length;index++)
        buckets[index] = new Vector();

    //----- Initialize the runs
    for(index=0;index<runs5.length;index++)
        runs5[index] = new Vector();

    for(index=0;index<runs3.length;index++)
        runs3[index] = new Vector();

    for(index=0;index<runs2.length;index++)
        runs2[index] = new Vector();
    
    //----- Initilize underlying members of the class
    candidates = new Vector();
    tiles      = new Vector();
    result     = new Vector();
    
    //----- Save the combination pass and the tiles in current hand
    meld  = testMeld;
    // tiles refers to the caller's vector rather than a copy, so resolveHand() reads the rack as
    // it is at that call. When meld is set, result stays empty until resolveHand() fills it.
    tiles = rackTiles;    

    //----- Setup result, depending on meld
    if (meld == null)
       for(index=0;index<tiles.size();index++)
       {
         //----- The hand minus any combination should correspond
         //----- to the players current hand
         result.addElement(tiles.elementAt(index)); 
       }
  }

  //------------------------------------------------
  // Constructor
  //------------------------------------------------
  public HandAnalyzer()
  {
    // This form leaves candidates, tiles and result null, so only analyze() can be used on it.
    int index;

    //----- Initilaize the buckets vectors
    for(index=0;index<buckets.length;index++)
        buckets[index] = new Vector();

    //----- Initilaize the runs
    for(index=0;index<runs5.length;index++)
        runs5[index] = new Vector();

    for(index=0;index<runs3.length;index++)
        runs3[index] = new Vector();

    for(index=0;index<runs2.length;index++)
        runs2[index] = new Vector();
  }


  //------------------------------------------------
  // Analyze the current players hand.  "handVector"
  // is the vector with the integer identifiers for
  // each tile in the hand.  Equal tiles that follow
  // each other are counted and the tile is placed in
  // the bucket for that count.  If tiles 16 and 17
  // both appear once, 16 is added to bucket 5.
  // Afterwards the runs of consecutive values are
  // collected.
  //------------------------------------------------
  public final void analyze(Vector handVector)
  {
    // Equal tiles must sit next to each other in handVector, or one tile lands in two buckets. A
    // group of six or more would index past buckets[5].
    int currTile;          
    int start,next;          
    int ncount,idx;
    int bucketIndex;     

    // suitRuns[0], [1] and [2] get, in ascending order, the tiles other than 15, 16 and 17 seen
    // one to four, two to four and three to four times.
    Vector[] suitRuns = new Vector[3];

    //----- Check for 2, 3, and 4 of a kinds
    //----- scanning the hand.  Use a loop to go
    //----- through the vector
    start = 0;
    while(start < handVector.size())
    {
      //----- Now in position lets count how many tiles are
      //----- before a different tile appears
      ncount = 1;
      currTile = Vectors.at(handVector,start);

      //----- Scan the hand until we reach the end or another tile
      next = start + 1;
      if (next < handVector.size())
      {
        // next always equals start + ncount, the first tile not yet counted.
        while(currTile == Vectors.at(handVector,next))
        {
          //----- A match was found so increase the count
          ncount++;

          //----- Check the next tile
          next = start + ncount;

          //----- Range check incase we reach the end of the vector
          if (next >= handVector.size())       
               break;
        }
      }
    
      //----- Use the tile number to place it in the correct bucket
      buckets[ncount].addElement(new Integer(currTile));

      //----- Now point to the next unique tile in the hand
      start += ncount;  
    }

   //----- Count the single 16 and 17 tiles
    idx = 0;
    // buckets[1] holds tiles seen exactly once, so ncount reaches 2 only when 16 and 17 are both
    // single.
    ncount = 0;
    while(idx < buckets[1].size())
    {
      currTile = Vectors.at(buckets[1],idx);

      if (currTile == 16 || currTile == 17) ncount++;
      idx++;  
    }

    //----- If the player has both of them record the pair.
    if (ncount == 2) buckets[5].addElement(new Integer(16));

    //----- Now setup each of the suit arrays
    for(idx=0;idx<3;idx++) suitRuns[idx] = new Vector();

    //----- suitRuns[idx] gets every tile seen more than idx times
    for(idx=0;idx<3;idx++)
        for(bucketIndex=idx+1;bucketIndex<5;bucketIndex++)
        {
          //----- Are there any hands here
          if (buckets[bucketIndex].size() > 0)
          {
            //----- Scan through the hands
            for(ncount=0;ncount<buckets[bucketIndex].size();ncount++)
            {
              // Equal values go after existing ones, since the search stops only at a strictly
              // larger tile.
              currTile = Vectors.at(buckets[bucketIndex],ncount);
                  
              //----- Skip tiles 15, 16 and 17
              if (currTile != 15 && currTile != 16 &&
                  currTile != 17)                         
              {                                
                //----- Find the spot that keeps the list ascending
                for(next=0;next<suitRuns[idx].size();next++)
                {   
                  //----- Are we at the correct spot
                   if (currTile < Vectors.at(suitRuns[idx],next)) 
                          break;
                }
                                  
                //----- Insert the tile in sorted order
                suitRuns[idx].insertElementAt(buckets[bucketIndex].elementAt(ncount),next);
              }
            }
          }
        }

    //----- Runs of five or more tiles
    if (suitRuns[0].size() > 0)
    {
      //----- Run length grows by one on each pass
      for (int kdx=0;kdx<runs5.length;kdx++)
      {
        //----- Scan through the Vector in different Run types
        for (idx=0;idx<suitRuns[0].size()-4-kdx;idx++)
        {
          // The loop bound keeps idx+kdx+4, the last tile of a run of kdx+5, inside the list. A
          // shorter list makes the bound negative and skips the loop.
          currTile = Vectors.at(suitRuns[0],idx);

          boolean flag = true;
          // Values must rise by exactly one per step: the tile at idx+next equals currTile+next.
          for(next=1;next<kdx+5;next++)
          {
            //----- valid so far
            if ((Vectors.at(suitRuns[0],idx+next) - currTile) == next) continue;
              
            flag = false;
            // After idx++ the scan resumes at the tile that broke the run, since any start in
            // between would reach the same gap. With 1,2,4,5,6,7,8 and kdx 0, idx goes from 0 to 2
            // and 4 is recorded.
            idx = idx + next - 1;
            break;
          }

          //----- Record the first tile of the run
          if (flag) runs5[kdx].addElement(new Integer(currTile));
        }

        //----- If no runs are found then we might as well just bail.
        if (runs5[kdx].size() == 0) break;
      }
    }

    //----- Runs of three or more among tiles seen at least twice
    if (suitRuns[1].size() > 0)
    {
      //----- Run length grows by one on each pass
      for (int kdx=0;kdx<runs3.length;kdx++)
      {
        //----- Scan through the Vector in different Run types
        for (idx=0;idx<suitRuns[1].size()-2-kdx;idx++)
        {
          // This is the same scan on suitRuns[1], with runs of kdx+3 tiles.
          currTile = Vectors.at(suitRuns[1],idx);

          boolean flag = true;
          for(next=1;next<kdx+3;next++)
          {
            //----- valid so far
            if ((Vectors.at(suitRuns[1],idx+next) - currTile) == next) continue;
              
            flag = false;
            idx = idx + next - 1;
            break;
          }

          //----- Record the first tile of the run
          if (flag) runs3[kdx].addElement(new Integer(currTile));
        }

        //----- If no runs are found then we might as well just bail.
        if (runs3[kdx].size() == 0) break;
      }
    }

    //----- Runs of two or more among tiles seen at least three times
    if (suitRuns[2].size() > 0)
    {
      //----- Run length grows by one on each pass
      for (int kdx=0;kdx<runs2.length;kdx++)
      {
        //----- Scan through the Vector in different Run types
        for (idx=0;idx<suitRuns[2].size()-1-kdx;idx++)
        {
          // This is the same scan on suitRuns[2], with runs of kdx+2 tiles.
          currTile = Vectors.at(suitRuns[2],idx);

          boolean flag = true;
          for(next=1;next<kdx+2;next++)
          {
            //----- valid so far
            if ((Vectors.at(suitRuns[2],idx+next) - currTile) == next) continue;
              
            flag = false;
            idx = idx + next - 1;
            break;
          }

          //----- Record the first tile of the run
          if (flag) runs2[kdx].addElement(new Integer(currTile));
        }

        //----- If no runs are found then we might as well just bail.
        if (runs2[kdx].size() == 0) break;
      }
    }
  }

  //------------------------------------------------
  // Once the hand has been analyzed this method
  // determines the players remaining tiles based on
  // his combination and the tiles in his hand.
  //------------------------------------------------
  public final void resolveHand()
  {
    // Candidates are the tiles the meld takes out. Kind 1 adds count rising values from base. Kind
    // 2 adds count/2 values, each twice: base 4, count 6 gives 4,4,5,5,6,6. Kind 3 adds count/3
    // values three times each. Kinds 4 and 5 add four copies of base, and kind 6 adds 16 and 17.
    int index,kdx;
    int scount,tile;

    //----- Now remove the indicated combination
    if (meld != null)
    {
      //----- Setup result, depending on meld
      result.removeAllElements();
            
      if (meld.kind == 1)
         for(index=0;index<meld.count;index++)
             candidates.addElement(new Integer(meld.base+index)); 
      else if (meld.kind == 2)
         for(index=0;index<meld.count/2;index++)
             for(kdx=0;kdx<2;kdx++)
                 candidates.addElement(new Integer(meld.base+index)); 
      else if (meld.kind == 3)
         for(index=0;index<meld.count/3;index++)
             for(kdx=0;kdx<3;kdx++)
                 candidates.addElement(new Integer(meld.base+index)); 
      else if (meld.kind == 4)
         for(index=0;index<4;index++)
             candidates.addElement(new Integer(meld.base)); 
      else if (meld.kind == 5)
         for(index=0;index<4;index++)
             candidates.addElement(new Integer(meld.base)); 
      else if (meld.kind == 6)
      {
        candidates.addElement(new Integer(16)); 
        candidates.addElement(new Integer(17)); 
      } 

      //----- Add any of the players extras to the list of candidates.
      if (meld.extraFlag != 0 && meld.extras != null)
          for(index=0;index<meld.extras.length;index++) 
              candidates.addElement(new Integer(meld.extras[index]));
    }

    //----- Now check the candidates list
    if (candidates.size() > 0)
    {
      //----- If this combination contains extras sort the candidates
      if(meld.extraFlag != 0)
      {
        // Extras can fall anywhere among the meld tiles, so the list is insertion sorted
        // ascending. The removal below only ever takes the last, largest candidate.
        Vector tempVec = new Vector();

        for(index=0;index<candidates.size();index++)
        {
          //----- Tile we want to add
          tile = Vectors.at(candidates,index); 
          scount = 0;

          //----- This should cause the tile to be copied into
          //----- the right spot
          while(scount < tempVec.size())
          {
            //----- Stop at the first larger tile
            if (tile < Vectors.at(tempVec,scount))
                break;

            //----- Increment an try again
            scount++;
          }

          //----- Insert the tiles in sorted order
          tempVec.insertElementAt(new Integer(tile),scount);
        }

        candidates = tempVec;
      }

      //----- Now inspect each of the players tiles       
      //----- and remove it from the list of candidates
      for(index=0;index<tiles.size();index++)
      {
        //----- Compare against the last candidate
        tile  = Vectors.at(tiles,index);
        // With no candidate left the tile is compared with -1 and kept.
        scount = -1;
              
        // Only the largest remaining candidate is checked, so every candidate comes out only when
        // tiles run from high to low. A tile equal to a candidate that is not yet last stays in
        // result.
        if (candidates.size() > 0)
            scount = Vectors.at(candidates,candidates.size()-1);

        //----- If the compare fails assign this to the result.
        if (tile != scount)      
        {
          //----- Keep the tile in the result
          result.addElement(new Integer(tile));
        } else
        {
          //----- Remove from the candidate list
          candidates.removeElementAt(candidates.size()-1);
        }
      }
    }

    //----- Finally analyze the results
    analyze(result);
  }
}
