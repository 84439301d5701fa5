/*
 * JAXB-bound named table of rows, where each Row becomes a repeated Row element and the name
 * attribute labels the set.
 */
package oracle.ucm.idcws.generic.obj;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResultSet", propOrder = { "row" })
public class ResultSet
{

  @XmlElement(name = "Row", required = true)
  protected List<Row> row;

  @XmlAttribute
  @XmlSchemaType(name = "anySimpleType")
  protected String name;

  // Creates the list lazily on the first call and returns the stored list itself, so callers add
  // rows by adding to it, since no setter exists.
  public List<Row> getRow()
  {
    if (this.row == null)
      this.row = new ArrayList();
    return this.row;
  }

  public String getName()
  {
    return this.name;
  }

  public void setName(String value)
  {
    this.name = value;
  }

  public static Object idcVersionInfo(Object context)
  {
    return "releaseInfo=dev,releaseRevision=$Rev: 114142 $";
  }

}
