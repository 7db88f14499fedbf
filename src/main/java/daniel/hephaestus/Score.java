/*
 * Holds one high-score record (name, kills, level, score) and a flag for the newest entry;
 * compareTo orders records by score, lowest first.
 */
package daniel.hephaestus;

public class Score  implements Comparable<Score>
    	{
    		public String name = "";
    		public int kills = 0;
    		public int level = 1; 		
    		public int score = 0;
    		public boolean the_new_score = false;
    	
    		public Score()
    		{
    			name = "";
    			kills = 0;
    			level = 1;
    			score = 0;
    		}

			@Override
			public int compareTo(Score o) {
				return this.score - o.score;
			}
    	}
