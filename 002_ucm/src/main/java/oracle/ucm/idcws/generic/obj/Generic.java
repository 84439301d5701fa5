/*
 * JAXB-bound root payload for both the request and the response of the generic operation: one
 * required Service element and an optional webKey attribute, set and read through plain accessors.
 */
package oracle.ucm.idcws.generic.obj;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Generic", propOrder = { "service" })
public class Generic
{

  // Marked required in the schema, but the setter accepts null without checking.
  @XmlElement(name = "Service", required = true)
  protected Service service;

  @XmlAttribute
  @XmlSchemaType(name = "anySimpleType")
  protected String webKey;

  public Service getService()
  {
    return this.service;
  }

  public void setService(Service value)
  {
    this.service = value;
  }

  public String getWebKey()
  {
    return this.webKey;
  }

  public void setWebKey(String value)
  {
    this.webKey = value;
  }

  public static Object idcVersionInfo(Object context)
  {
    // Ignores context and returns a fixed build label.
    return "releaseInfo=dev,releaseRevision=$Rev: 114142 $";
  }

}
