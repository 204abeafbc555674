-- tag tree: p_id 0 is a tree root, -1 a standalone tag, otherwise the parent's id
CREATE TABLE IF NOT EXISTS tag (
    id INT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(255),
    p_id INT,
    weight INT,
    class_name VARCHAR(255)
);
