package ie.zalvavio.pl.mobile.planningviewer;

/**
 * FOR MAPS. Permission names of the application.
 */
public final class Manifest
{
	
	/**
	 * FOR MAPS. Permission names of the application.
	 */
	public static final class permission
	{
		
		/**
		 * FOR MAPS. Maps receive permission name.
		 */
		public static final String MAPS_RECEIVE = "ie.zalvavio.pl.mobile.planningviewer.permission.MAPS_RECEIVE";
	}
}
