package server;

import java.util.Map;

public class DepartmentProfile{
	public String id;
	public String name;
	public String value;
	public Map attributes;

	@Override
	public boolean equals(Object obj){
		if (obj==null)
			return false;
		if (!(obj instanceof DepartmentProfile))
			return false;
		DepartmentProfile entry=(DepartmentProfile)obj;
		// Entries are equal when their ids match; name, value and attributes are ignored.
		return StringUtils.equals(id,entry.id);
	}

	@Override
	public int hashCode(){
		return id==null ? 0 : id.hashCode();
	}
}
