/*
 * Plain holder for a document group's name, level and parent group id, each with a getter and
 * setter; nothing validates or links the values.
 */
package ie.zalvavio.pl.mobile.planningviewer.bll;

public class DocGroup {

    private String GroupName;
    private int GroupLevel;
    private int ParentGroupId;
    
    public String getGroupName() {
        return GroupName;
    }
    public void setGroupName(String groupName) {
        GroupName = groupName;
    }
    public int getGroupLevel() {
        return GroupLevel;
    }
    public void setGroupLevel(int groupLevel) {
        GroupLevel = groupLevel;
    }
    public int getParentGroupId() {
        return ParentGroupId;
    }
    public void setParentGroupId(int parentGroupId) {
        ParentGroupId = parentGroupId;
    }
}
