/*
 * One field of a Generic service message, bound by JAXB; GenericUtils adds these to request local
 * data and turns lists of them into name-to-value maps when reading responses.
 */
package oracle.ucm.idcws.generic.obj;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * One name=value pair: the name is an attribute and the value is the element text.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Field", propOrder = { "value" })
public class Field
{

  // When a list holds two fields of one name, GenericUtils.toMap keeps the later value.
  @XmlValue
  protected String value;

  @XmlAttribute
  @XmlSchemaType(name = "anySimpleType")
  protected String name;

  public String getValue()
  {
    return this.value;
  }

  public void setValue(String value)
  {
    this.value = value;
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
