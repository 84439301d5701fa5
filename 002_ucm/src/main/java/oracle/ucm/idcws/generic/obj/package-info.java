/**
 * Puts every element of these bound types in the schema namespace, qualified.
 */
@XmlSchema(namespace = "http://www.oracle.com/UCM", elementFormDefault = XmlNsForm.QUALIFIED)
package oracle.ucm.idcws.generic.obj;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
