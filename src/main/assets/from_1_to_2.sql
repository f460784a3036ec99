-- Database version 1 to 2: a new picture by Claude Monet, and the year of Sunflowers corrected.
-- ASCII only (the script is read in the platform charset): char(252) is u-umlaut.
INSERT INTO items (paintingname, paintingname_de, author, style, style_de, description, description_de,
    uri, location, primary_color, favourite, viewed)
VALUES ('Bridge over a Pond of Water Lilies', 'Seerosenteich mit japanischer Br' || char(252) || 'cke',
    'Claude Monet', 'Impressionism', 'Impressionismus',
    'In 1899 Monet painted the Japanese footbridge that he had built over his water lily pond at Giverny. The green arch spans the whole picture, and the water below is covered with lilies.',
    'Im Jahr 1899 malte Monet die japanische Br' || char(252) || 'cke, die er ' || char(252) || 'ber seinen Seerosenteich in Giverny gebaut hatte. Der gr' || char(252) || 'ne Bogen spannt sich ' || char(252) || 'ber das ganze Bild, und das Wasser darunter ist mit Seerosen bedeckt.',
    'https://upload.wikimedia.org/wikipedia/commons/1/10/Bridge_Over_a_Pond_of_Water_Lilies,_Claude_Monet_1899.jpg;file:///android_asset/pictures/bridge_over_a_pond_of_water_lilies.png',
    '40.7794,-73.9632', -12682673, 0, 0);
UPDATE items SET description = replace(description, 'in Arles in 1988', 'in Arles in 1888'),
    description_de = replace(description_de, '1988 in Arles', '1888 in Arles')
WHERE paintingname = 'Sunflowers';
