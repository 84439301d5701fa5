/*
 * JAXB-bound named list of string options, written as repeated Option elements with a name
 * attribute. The list has no setter, so callers fill it through the live list that getOption
 * returns.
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
@XmlType(name = "OptionList", propOrder = { "option" })
public class OptionList
{

  @XmlElement(name = "Option", required = true)
  protected List<String> option;

  @XmlAttribute
  @XmlSchemaType(name = "anySimpleType")
  protected String name;

  // Creates and stores an empty list on the first call, so the result is never null and any change
  // to it changes this object.
  public List<String> getOption()
  {
    if (this.option == null)
      this.option = new ArrayList();
    return this.option;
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
