/*
 * JAXB-bound row of Field elements that also keeps any XML attributes not mapped to a field, keyed
 * by qualified name.
 */
package oracle.ucm.idcws.generic.obj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Row", propOrder = { "field" })
public class Row {

	@XmlElement(name = "Field", required = true)
	protected List<Field> field;

	// Built eagerly, so getOtherAttributes never returns null. On unmarshal, JAXB puts every
	// unmapped attribute here, and entries added to the map are written back out as attributes.
	@XmlAnyAttribute
	private Map<QName, String> otherAttributes = new HashMap();

	public List<Field> getField()
	{
		if (field == null)
			field = new ArrayList();
		return field;
	}

	public Map<QName, String> getOtherAttributes()
	{
		return otherAttributes;
	}

	public static Object idcVersionInfo(Object context)
	{
		return "releaseInfo=dev,releaseRevision=$Rev: 114142 $";
	}

}
